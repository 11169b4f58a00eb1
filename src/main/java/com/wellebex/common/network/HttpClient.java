package com.wellebex.common.network;

/** The app's HTTP calls under their older name; see HttpClient2. */
public class HttpClient extends HttpClient2 {
}
