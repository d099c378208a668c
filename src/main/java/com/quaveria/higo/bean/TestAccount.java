/*
 * Holds one account entry as three public, mutable String fields, with a fixed serialVersionUID.
 */
package com.quaveria.higo.bean;

import java.io.Serializable;

public class TestAccount implements Serializable {
    private static final long serialVersionUID = 1L;
    public String types;//币种
    public String amount;//金额
    public String dates;//日期
}
