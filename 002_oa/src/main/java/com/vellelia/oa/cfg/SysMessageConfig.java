/*
 * Subclass of MessageTypeBaseConfig for the sysMessage slot of MessageTypeConfig; adds no fields.
 */
package com.vellelia.oa.cfg;

public class SysMessageConfig extends MessageTypeBaseConfig {

}
