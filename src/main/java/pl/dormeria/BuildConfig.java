package pl.dormeria;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
