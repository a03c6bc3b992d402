// Stand-in for the JDK 8 internal annotation, which later JDKs no longer ship.
package com.sun.istack.internal;

public @interface NotNull {
}
