package com.wellebex.common.event;

/** A module registered with ModuleEventManager: it gets the EventMessages posted to its name. */
public interface ModuleEventInterface {
    void handMessage(Object message);

    String getModuleName();
}
