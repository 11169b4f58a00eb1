package com.wellebex.webgmu;

public final class R
	 {
		private R()
	 {
	}
 	public static final class string
	 {
 		private string()
	 {
	}
		public static final int jsapi_app = 2131822119;
		public static final int jsapi_badge = 2131822120;
		public static final int jsapi_base = 2131822121;
		public static final int jsapi_device = 2131822124;
		public static final int jsapi_head = 2131822125;
		public static final int jsapi_native = 2131822127;
		public static final int jsapi_navigate = 2131822129;
		public static final int jsapi_screen = 2131822134;
		public static final int jsapi_slide = 2131822137;
		public static final int jsapi_stream_fetchURL = 2131822141;
		public static final int webgmu_app_name = 2131822721;
		


	}
	public static final class drawable
	 {
		private drawable()
	 {
	}
		public static final int hlwg_loading = 2131231364;
		public static final int hlwg_share = 2131231365;
		public static final int hlwg_test_logo = 2131231366;
			
	}
	public static final class dimen
	 {
		private dimen()
	 {
	}
		public static final int activity_horizontal_margin = 2131165280;
			
	}

	public static final class id
	 {
		private id()
	 {
	}
		public static final int dot1 = 2131297331;
		public static final int dot2 = 2131297332;
		public static final int dot3 = 2131297333;
		public static final int dots = 2131297334;
		public static final int iv_logo = 2131298120;
		public static final int lv_dialog = 2131298559;
		public static final int tv_title = 2131300636;
		
		public static final int hlwg_activity_content = 2131297854;
		public static final int hlwg_activity_scrollview = 2131297855;
		public static final int hlwg_mp_loading_view = 2131297856;
	}
	
		public static final class style
	 {
			private style()
	 {
	}

			public static final int hlwg_CustomDialog = 2131886731;
			
	}

		public static final class layout
	 {
			private layout()
	 {
	}
			
			public static final int hlwg_activity = 2131493272;
			public static final int hlwg_custom_dialog = 2131493273;
			public static final int hswg_mp_loading_view = 2131493319;
		


			
	}
}
