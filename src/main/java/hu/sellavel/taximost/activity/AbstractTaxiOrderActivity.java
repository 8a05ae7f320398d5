/*
 * Base for order screens; adds nothing to the next-button activity.
 */
package hu.sellavel.taximost.activity;

public abstract class AbstractTaxiOrderActivity extends AbstractTaxiNextActivity {
}
