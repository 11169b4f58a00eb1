package com.wellebex.winner.skin_module.callback;

/** Told when a skin change has been applied to every registered page. */
public interface ISkinEndListener {
    void end();
}
