/*
 * Empty abstract base class with no fields or methods of its own.
 */
package com.rennevel.appcenter;

public abstract class AdConfigBase {
}
