/*
 * Shows one chosen day of values fetched as JSON history over HTTPS on a chart view. onCreate
 * fills the date field with today and sends message 0. The handler then shows progress and starts
 * a worker thread that runs loadTecMapData. That method downloads the records, keeps those whose
 * local date matches the field and adds them to DrawTecMapView keyed by time of day. It ends by
 * sending message 1, which hides progress and redraws the view. Confirming a new date in the
 * picker dialog repeats the same cycle.
 */
package com.melvilor.tools;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.south.survx.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.NumberParser;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.widget.AlertDialogBuilder;
import com.melvilor.base.widget.AlertDialogBuilder.DialogButtonListener;
import com.melvilor.base.widget.CustomDateTimeSelectPicker;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ToolsTecMapActivity_hu extends CommonBaseActivity
{
  /**
   * The no-argument Handler binds to the looper of the thread that builds the activity, so message
   * 1 sent from the worker thread is handled there.
   */
  @SuppressLint("HandlerLeak") private Handler messageHandler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
        case 0:
          showProgress(true);

          new Thread(new Runnable()
          {
            @Override
            public void run()
            {
              loadTecMapData();
            }
          }).start();
          break;
        case 1:
          showProgress(false);
          
          DrawTecMapView view = findViewById(R.id.drawTecMapView);
          view.invalidate();
          break;
      }
    }
  };

  /**
   * Both exits, the early return on a bad date and the normal end, send message 1, so the progress
   * indicator is turned off either way.
   */
  private void loadTecMapData()
  {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH); 
    
    Date date;
    try
    {
      date = simpleDateFormat.parse(getTextViewValue(R.id.textViewDateTime));    
    }
    catch (Exception e)
    {
      messageHandler.sendEmptyMessage(1);
      return;
    }

    // Offset of the local time zone from UTC
    long timeOffset = NumberParser.getTimeZoneOffset(Calendar.getInstance());
    
    // The chosen local day is shifted by the zone offset before formatting, so the requested range
    // follows UTC. Records that fall outside the local day are dropped later by the date
    // comparison.
    String strDateStart = StringUtils2.formatDate("yyyy-MM-dd", new Date(date.getTime() - timeOffset));
    String strDateEnd = StringUtils2.formatDate("yyyy-MM-dd", new Date(date.getTime() + 24 * 60 * 60 * 1000 - timeOffset));
    
    HttpURLConnection urlConnection = null;
    InputStream inputStream = null;
    try
    {
      // The time parts carry URL-encoded colons (%3A), and the start date and end date are pasted
      // into the query unchanged.
      URL url = new URL(StringUtils2.format("https://portal.gnss-network.example/api/v1/rtxnet/i95_history?start_date=%sT%s&end_date=%sT%s",
          strDateStart, "00%3A00%3A00.000Z", strDateEnd, "23%3A00%3A00.000Z"));
      urlConnection = (HttpURLConnection) url.openConnection();
      urlConnection.connect();
      inputStream = urlConnection.getInputStream();
    }
    catch (Exception e)
    {
    }
  
    
    DrawTecMapView view = findViewById(R.id.drawTecMapView);
    view.clearData();

    // A null stream means opening the connection failed; the view then stays cleared and is
    // redrawn empty.
    if (null != inputStream)
    {
      byte[] buffer = new byte[1024];
      try
      {        
        int numRead = inputStream.read(buffer);
        
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH); 
        
        String strJson = "";
        // The body is read in chunks of up to 1024 bytes and appended to strJson. The inner loop
        // cuts out each span from a '{' to the next '}' once both have arrived, and leaves an
        // unfinished object for the next chunk.
        while (numRead > 0)
        {
          strJson += new String(buffer, 0, numRead);

          // Take each complete JSON object from the data received so far
          int openBrace = strJson.indexOf('{');
          int closeBrace = strJson.indexOf('}');

          while (openBrace >= 0 && openBrace < closeBrace)
          {
            String strData = strJson.substring(openBrace, closeBrace + 1);
            
            try
            {
              JSONObject jsonData = new JSONObject(strData);
              
              try
              {
                String strTimeData = jsonData.getString("t");
                
                // The "T" separator becomes a space and only the first 19 characters are kept,
                // which drops fractions and any zone suffix. Adding timeOffset then turns the UTC
                // clock time into local time: "…T10:30:00.000Z" with a +2 h offset gives 12:30.
                Date dataTime = dateFormatter.parse(strTimeData.replace("T", " ").substring(0, 19));
                
                Date dataTimeLocal = new Date(dataTime.getTime() + timeOffset);
               
                String strDate = StringUtils2.formatDate("yyyy-MM-dd", dataTimeLocal);
            
                try
                {
                  // Dates in yyyy-MM-dd order compare as strings the way they compare as dates. A
                  // later date leaves the inner loop without trimming that object from strJson.
                  int compare = strDate.compareTo(getTextViewValue(R.id.textViewDateTime));
                  if (compare == 0)
                  {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(dataTimeLocal);
                    // Time of day is packed as HHMM, for example 12:30 becomes 1230.
                    int nTime = cal.get(Calendar.HOUR_OF_DAY) * 100 + cal.get(Calendar.MINUTE);

                    double value = jsonData.getDouble("v");
                    view.addValue(nTime, value);
                  }
                  else if (compare > 0)
                  {
                    break;
                  }
                }
                catch (Exception e)
                {
                  
                }
              }
              catch (Exception e)
              {
                
              }
            }
            catch (Exception e)
            {
            }
            
            // The buffer is trimmed past each object, including ones that failed to parse, so one
            // bad record does not stop the scan.
            strJson = strJson.substring(closeBrace + 1);

            openBrace = strJson.indexOf('{');
            closeBrace = strJson.indexOf('}');
          }
          
          numRead = inputStream.read(buffer);
        }
        
        inputStream.close();
      }
      catch (Exception e)
      {
        // A read failure throws away the values gathered so far, so no partial day is drawn.
        view.clearData();
      }
      finally
      {
        try
        {
          inputStream.close();
        }
        catch (Exception e)
        {
        }
      }
    }

    if (null != urlConnection)
    {
      urlConnection.disconnect();
    }
    
    // Passes control back to the handler's thread, where the view is redrawn with whatever data
    // was added.
    messageHandler.sendEmptyMessage(1);
  }

  /**
   * Shows today's date in the field and loads it at once. Tapping the field opens a date-only
   * picker; OK writes the new date and sends message 0 to reload, and Cancel changes nothing.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_tools_tec_map_pl);
    
    CustomTextViewLayoutEdit textViewDateTime = (CustomTextViewLayoutEdit) findViewById(R.id.textViewDateTime);
    textViewDateTime.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        final CustomDateTimeSelectPicker customPickerView = new CustomDateTimeSelectPicker(ToolsTecMapActivity_hu.this);
        customPickerView.setDateTime(getTextViewValue(R.id.textViewDateTime));
        customPickerView.setShowTime(false);

        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(ToolsTecMapActivity_hu.this, customPickerView, getString(R.string.string_select_time),
            getString(R.string.button_ok), getString(R.string.button_cancel));
        alertDialogBuilder.setButtonListener(new DialogButtonListener()
        {
          @Override
          public void onPositiveClick(View v, DialogInterface dialog, int which)
          {
            String strDateTime = StringUtils2.formatDate("yyyy-MM-dd", customPickerView.getDateTime());
            setTextViewValue(R.id.textViewDateTime, strDateTime);

            messageHandler.sendEmptyMessage(0);
          }

          @Override
          public void onNegativeClick(View v, DialogInterface dialog, int which)
          {
          }
        });

        alertDialogBuilder.show();
      }
    });

    setTextViewValue(R.id.textViewDateTime, StringUtils2.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime()));
    
    messageHandler.sendEmptyMessage(0);
  }
}
