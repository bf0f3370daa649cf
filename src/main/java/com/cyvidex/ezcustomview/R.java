package com.cyvidex.ezcustomview;

/**
 * The resource ids of the custom-view module. Its resources are merged into the app's, so each id
 * is the app's id of the same name.
 */
public final class R {
  public static final class id {
    public static final int simple_error_text = com.telvilor.main.R.id.simple_error_text;
  }

  public static final class drawable {
    public static final int ic_refresh = com.telvilor.main.R.drawable.ic_refresh;
  }

  public static final class dimen {
    public static final int refresh_icon_size = com.telvilor.main.R.dimen.refresh_icon_size;
  }
}
