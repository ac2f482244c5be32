package com.melritor.app.okpermission;

public final class R {

  private R() {
    // no instance
  }

  public static final class id {

    private id() {
      // no instance
    }

    public static final int permission_name = 2131297156;

    public static final int permission_rational = 2131297157;

    public static final int rational_root = 2131297244;
  }


  public static final class string {

    private string() {
      // no instance
    }

    public static final int okpermission_bluetooth = 2131755274;

    public static final int okpermission_bluetooth_nearby = 2131755275;

    public static final int okpermission_bluetooth_nearby_location = 2131755276;

    public static final int okpermission_bluetooth_nearby_location_rationale = 2131755277;

    public static final int okpermission_bluetooth_nearby_rationale = 2131755278;

    public static final int okpermission_bluetooth_rationale = 2131755279;

    public static final int okpermission_camera = 2131755280;

    public static final int okpermission_camera_rationale = 2131755281;

    public static final int okpermission_location = 2131755282;

    public static final int okpermission_location_rationale = 2131755283;
  }


  public static final class drawable {

    private drawable() {
      // no instance
    }

    public static final int permission_item_transparent_divider = 2131231084;
  }


  public static final class layout {

    private layout() {
      // no instance
    }

    public static final int request_permission_rationale = 2131493213;

    public static final int request_permission_rationale_item = 2131493214;
  }
}
