/*
 * Serializable holder for one parameter map and a list of item maps, which PayNavigator puts in an
 * Intent under zer; every value inside must also be serializable for it to be written.
 */
package com.nordetia.sdk.util;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ResponseData implements Serializable {

   

	private Map<String, Object> params;
    
	private List<Map<String, Object>> items;

   

	public Map<String, Object> getParams() {
        return params;
    }


    public void setItems(List<Map<String, Object>> list) {
        this.items = list;
    }
    
}
