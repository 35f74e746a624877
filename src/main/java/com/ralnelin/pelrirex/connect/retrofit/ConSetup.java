/*
 * Sends two form posts through ConnectService.request: one asks request.php to load language data,
 * the other sends a facilitator number and a language code to setup.php. Neither shows a progress
 * dialog, so results arrive only through the two callbacks.
 */
package com.ralnelin.pelrirex.connect.retrofit;

import com.ralnelin.pelrirex.util.Action;
import com.ralnelin.pelrirex.util.ActionJSON;

import java.util.HashMap;
import java.util.Map;

public class ConSetup {

  public static void loadLang(ActionJSON act, Action err){
    Map<String, String> params = new HashMap<>();
    params.put("type", "loadlang");

    ConnectService.request("request.php", params, act, err, null);
  }

  public static void setup(String no, String code, ActionJSON act, Action err){
    Map<String, String> params = new HashMap<>();
    params.put("type", "setup");
    params.put("facilitator_no", no);
    params.put("langdata", code);

    ConnectService.request("setup.php", params, act, err, null);
  }
}
