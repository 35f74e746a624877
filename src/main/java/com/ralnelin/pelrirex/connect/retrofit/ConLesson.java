/*
 * Reads the current facilitator and group from the local info row. It collects that group's
 * progress and question-response strings and the progress date. It then closes the database and
 * posts them to request.php with type "progress". The success callback ignores the reply, and null
 * is passed as the error callback.
 */
package com.ralnelin.pelrirex.connect.retrofit;

import android.content.Context;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Info;

import java.util.HashMap;
import java.util.Map;

public class ConLesson {

  /**
   * Sends the current group's progress and question responses; the reply is not used.
   */
  public static void updateProgress(Context context){
    Db db = new Db(context);
    Info info = db.info.get();
    Map<String, String> params = new HashMap<>();
    params.put("type", "progress");
    params.put("facilitator_no", info.getFacilitatorNo());
    params.put("group_no", info.getGroupNo());
    params.put("progress", db.progress.getProgressString(info.getGroupNo()));
    params.put("question_response", db.question_response.getQuestionResponseString(info.getGroupNo()));
    params.put("progress_date", info.getProgressDate());
    // Closed before the request because every value is already copied into params.
    db.close();

    ConnectService.request("request.php", params, json -> { }, null, null);
  }
}
