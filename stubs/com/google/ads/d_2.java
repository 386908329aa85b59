package com.google.ads;

// Stand-in for the ad SDK's ad request. It carries nothing.
public class d_2 {

	public d_2() {
	}
}
