/*
 * Checks the lenient Gson adapters for Boolean, Integer, Long and Double. Empty strings and a
 * quoted null read as null, except that Boolean reads empty as false. Quoted numbers are parsed,
 * and 1 and 0, bare or quoted, read as true and false. Text that is not a number fails with a
 * JsonSyntaxException whose cause is a NumberFormatException.
 */
package com.obvezo.appbase.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import org.junit.Test;

public class TypeAdaptersTest {

  static class Bean {
    /**
     * Boxed types, because registerTypeAdapter binds the boxed classes and null must be seen.
     */
    Boolean flag;
    Integer count;
    Long time;
    Double price;
  }

  private final Gson gson = new GsonBuilder()
      .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
      .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
      .registerTypeAdapter(Long.class, new LongTypeAdapter())
      .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
      .create();

  @Test
  public void toleratesEmptyAndQuotedValues() {
    // Gson's fromJson reads leniently, so unquoted keys and single-quoted values are accepted.
    Bean bean = gson.fromJson("{flag:'',count:'',time:'',price:''}", Bean.class);
    assertEquals(false, bean.flag);
    assertNull(bean.count);
    assertNull(bean.time);
    assertNull(bean.price);

    bean = gson.fromJson("{flag:'FALSE',count:'null',time:'12',price:'1.5'}", Bean.class);
    assertEquals(false, bean.flag);
    assertNull(bean.count);
    // "12" becomes 12L, while "1.5" for the Long fails in the next test, so no rounding takes
    // place.
    assertEquals(Long.valueOf(12), bean.time);
    assertEquals(1.5, bean.price, 0);

    bean = gson.fromJson("{flag:1,count:7,time:null}", Bean.class);
    assertEquals(true, bean.flag);
    assertEquals(false, gson.fromJson("{flag:0}", Bean.class).flag);
    assertEquals(false, gson.fromJson("{flag:'0'}", Bean.class).flag);
    assertEquals(Integer.valueOf(7), bean.count);
    assertNull(bean.time);
  }

  @Test
  public void refusesNonNumbers() {
    for (String json : new String[] {"{count:'x'}", "{time:'1.5'}", "{price:'abc'}"}) {
      try {
        gson.fromJson(json, Bean.class);
        fail(json);
      } catch (JsonSyntaxException expected) {
        // The cause's class is compared exactly, so a subclass of NumberFormatException would not
        // pass.
        assertEquals(NumberFormatException.class, expected.getCause().getClass());
      }
    }
  }
}
