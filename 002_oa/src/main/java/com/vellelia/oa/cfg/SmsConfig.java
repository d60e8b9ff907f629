/*
 * Subclass of MessageTypeBaseConfig for the sms slot of MessageTypeConfig; adds no fields.
 */
package com.vellelia.oa.cfg;

public class SmsConfig extends MessageTypeBaseConfig {

}
