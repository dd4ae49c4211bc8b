/*
 * Joins the platform SubMenu contract with MenuItemExtras into one type.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.view.SubMenu;

public interface ExtendedSubMenu extends SubMenu, MenuItemExtras {

}
