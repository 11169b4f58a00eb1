package com.wellebex.armo.quote.tick;

public class TickResponse {
}
