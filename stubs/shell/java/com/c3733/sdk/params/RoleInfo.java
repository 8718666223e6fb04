// Stand-in for the SDK shell's role record; the core reads none of its fields.
package com.c3733.sdk.params;

public class RoleInfo {
}
