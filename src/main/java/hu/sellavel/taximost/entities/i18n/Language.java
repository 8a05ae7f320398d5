package hu.sellavel.taximost.entities.i18n;

/**
 * An entry of Languages. Nothing reads its contents.
 */
public class Language {
}
