package com.drateto.core.permission;

public class PermisArrays {
}
