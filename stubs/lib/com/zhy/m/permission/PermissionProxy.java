// Stand-in for the MPermissions library, which no registry serves.
// A per-activity class named "<activity class>$$PermissionProxy" implements this and
// routes request results to the activity's own methods.
package com.zhy.m.permission;

public interface PermissionProxy<T> {

    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
