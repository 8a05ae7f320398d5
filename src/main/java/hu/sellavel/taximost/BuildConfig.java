package hu.sellavel.taximost;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
