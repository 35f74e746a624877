/*
 * Sends a group's fields (group and facilitator numbers, title, location and male and female
 * counts) to request.php as a parameter map with type "updategroup". act and err are handed to
 * ConnectService.request unchanged.
 */
package com.ralnelin.pelrirex.connect.retrofit;

import android.content.Context;

import com.ralnelin.pelrirex.data.model.Group;
import com.ralnelin.pelrirex.util.Action;
import com.ralnelin.pelrirex.util.ActionJSON;

import java.util.HashMap;
import java.util.Map;

public class ConCommunity {

  public static void updateGroup(Context context, Group group, ActionJSON act, Action err){
    Map<String, String> params = new HashMap<>();
    params.put("type", "updategroup");
    // Values are taken straight from the Group getters; none are checked for null here.
    params.put("group_no", group.getGroupNo());
    params.put("facilitator_no", group.getFacilitatorNo());
    params.put("title", group.getTitle());
    params.put("location", group.getLocation());
    params.put("no_males", group.getNoMales());
    params.put("no_females", group.getNoFemales());

    ConnectService.request("request.php", params, act, err, null);
  }
}
