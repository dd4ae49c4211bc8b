package com.torlarex.galaxy.s6.lock.screen;

/**
 * Empty marker type that ExtendedSubMenu adds to SubMenu.
 */
public interface MenuItemExtras {
}
