package com.wellebex.armo.quote.ah;

public class AhCompareResponse {
}
