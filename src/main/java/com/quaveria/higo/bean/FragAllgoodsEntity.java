/*
 * Empty serializable type with no fields or methods.
 */
package com.quaveria.higo.bean;

import java.io.Serializable;

public class FragAllgoodsEntity  implements Serializable {
}
