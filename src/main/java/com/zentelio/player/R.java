package com.zentelio.player;

public final class R {
	private R() {};
	
	public static final class id {
		private id() {};

		public static int miniSurfaceView = 0x7f0801bf;
	}
	
}
