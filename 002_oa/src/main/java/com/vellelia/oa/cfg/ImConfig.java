/*
 * Subclass of MessageTypeBaseConfig for the im slot of MessageTypeConfig; adds no fields.
 */
package com.vellelia.oa.cfg;

public class ImConfig extends MessageTypeBaseConfig {

}
