package com.drateto.core.permission;

import java.util.concurrent.CopyOnWriteArrayList;

/** The indexes of the permissions in force. */
public class PermisArrays<T> extends CopyOnWriteArrayList<T> {
}
