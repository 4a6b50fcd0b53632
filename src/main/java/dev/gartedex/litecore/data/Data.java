/*
 * Holds the entries of data.json by key, in file order.
 */
package dev.gartedex.litecore.data;

import java.util.LinkedHashMap;

public class Data
{

    public LinkedHashMap<String, Object> map = new LinkedHashMap<>();

}
