package com.wellebex.winner.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * Empty subclass of the JPush SDK's JCommonService, adding no behaviour.
 */
public class PushService extends JCommonService {
}
