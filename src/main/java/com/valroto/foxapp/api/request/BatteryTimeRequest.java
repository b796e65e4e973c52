/*
 * Empty serializable type; it declares no fields, so instances carry no data.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class BatteryTimeRequest implements Serializable {
}
