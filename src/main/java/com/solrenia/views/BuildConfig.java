package com.solrenia.views;

public final class BuildConfig
{
  public static final String APPLICATION_ID = "com.solrenia.views";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final boolean LEO_DEBUG = false;
  public static final String FLAVOR = "wandoujia";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "2.1.0";
}
