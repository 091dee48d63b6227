/*
 * Holds one permission name string, as a constant, for this package.
 */
package com.solrenia.views;

public final class Manifest
{
  public static final class permission
  {
    public static final String views = "getui.permission.GetuiService.com.solrenia.views";
  }
}
