// Stand-in for the JSMaster master SDK (host that loads JSMasterSDK as its channel plug-in).
package com.jsgame.master.contacts;

/** The game event a role-data submission reports. */
public enum JSMasterGameAction {
    ENTER_SERVER, CREATE_ROLE, LEVEL_UP, EXIT_SERVER
}
