/*
 * Fetches a city's weather report as XML over HTTP and turns it into a Weather object by cutting
 * text between tags. requestData returns the reply body or one of three sentinels: ERROR_HTTP when
 * the request fails, ERROR_STREAM when reading fails, or "-1" when the reply lacks a Weather
 * element. resolve maps these to null, to a Weather holding only the requested city, or to a fully
 * filled Weather. The "-1" case reads the name stored by the latest requestData call, so resolve
 * must follow its own request before another starts. Both calls block the calling thread.
 */
package com.dalvivel.utils;

import com.dalvivel.entity.Weather;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class Factory {

    // The system property weather.url points requests at another feed, such as one on this machine.
    private static String url_0 = System.getProperty("weather.url", "http://php.weather.sina.com.cn/xml.php?city=");
    /**
     * Query tail after the city; it ends in day= so the day count follows, e.g. days 1 gives a URL
     * ending in day=1.
     */
    private static String url_1 = "&password=YOUR_PASSWORD&day=";
    private static String ERROR_HTTP = "Http error";
    private static String ERROR_STREAM = "Fail to convert net stream!";
    private static String requestedName = null;

    public static String requestData(String name, int days) {
        InputStream is;
        String result = "";
        // Remembers the last requested name so resolve can label an empty result. This static is
        // shared by all callers, so concurrent requests overwrite each other.
        requestedName = name;
        HttpClient httpclient;
        HttpPost httppost;
        HttpResponse response;
        HttpEntity entity;

        try {
            // The city is percent-encoded as GBK, while the reply is decoded as UTF-8 below.
            String url = url_0 + URLEncoder.encode(name, "GBK") + url_1 + days;

            // Logs only the prefix and encoded city, leaving out the rest of the query.
            System.out.println("URL TEST : " + url_0 + URLEncoder.encode(name, "GBK"));
            httpclient = new DefaultHttpClient();
            // A fresh client per call; every parameter rides in the query string and the POST
            // carries no body.
            httppost = new HttpPost(url);

            response = httpclient.execute(httppost);
            entity = response.getEntity();

            is = entity.getContent();
        } catch (Exception e) {
            // Returns a sentinel string instead of throwing; resolve maps it to null.
            return ERROR_HTTP;
        }

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            StringBuilder sb = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so each line gets a newline back and a non-empty
                // result ends with one.
                sb.append(line + "\n");
            }
            is.close();
            result = sb.toString();
        } catch (Exception e) {
            // Closing the stream releases the connection that the failed read leaves open.
            try { is.close(); } catch (Exception ignored) { }
            return ERROR_STREAM;
        } finally{
            // result stays empty after a read failure, and returning from finally would discard
            // the ERROR_STREAM return; an empty reply gets "-1" below.
            if(!result.isEmpty() && result.indexOf("<Weather>") == -1){
                return "-1";
            }
        }
        if(result.indexOf("<Weather>") == -1){
            return "-1";
        }else{
            return result;
        }

    }

    public static Weather resolve(String data) {
        Weather weather = null;
        // data must not be null, since equals is called on it.
        if (data.equals(ERROR_STREAM) || data.equals(ERROR_HTTP)) {
            return weather;
        }else if(data.equals("-1")){
            weather = new Weather();
            // Only the city is set, from the name of the latest request; every other field is left
            // unset.
            weather.setCity(requestedName);
            return weather ;
        } else {
            weather = new Weather();

            // The offset 9 is the length of "<Weather>", so the slice starts just after the
            // opening tag and ends before the last closing one; each later offset likewise equals
            // its own opening tag's length, e.g. 6 for "<city>".
            data = data.substring(data.indexOf("<Weather>") + 9,
                                  data.lastIndexOf("</Weather>"));
            // Each field spans from the first opening tag to the last closing tag; if a tag is
            // absent, indexOf and lastIndexOf give -1 and substring throws
            // StringIndexOutOfBoundsException, so every tag read below must be present.
            weather.setCity(data.substring(data.indexOf("<city>") + 6,
                                           data.lastIndexOf("</city>")));

            weather.setWeather_1(data.substring(data.indexOf("<status1>") + 9,
                                                data.lastIndexOf("</status1>")));

            weather.setWeather_2(data.substring(data.indexOf("<status2>") + 9,
                                                data.lastIndexOf("</status2>")));

            weather.setWindDir_1(data.substring(data.indexOf("<direction1>") + 12,
                                                data.lastIndexOf("</direction1>")));

            weather.setWindDir_2(data.substring(data.indexOf("<direction2>") + 12,
                                                data.lastIndexOf("</direction2>")));

            // Appends the wind-force unit, so a power1 of 3-4 becomes 3-4级.
            weather.setWindPow_1(data.substring(data.indexOf("<power1>") + 8,
                                                data.lastIndexOf("</power1>"))
                                               + "级");

            weather.setWindPow_2(data.substring(data.indexOf("<power2>") + 8,
                                                data.lastIndexOf("</power2>"))
                                               + "级");

            // Appends the degree sign, so a temperature1 of 25 becomes 25℃.
            weather.setTemperature_1(data.substring(data.indexOf("<temperature1>") + 14,
                                                    data.lastIndexOf("</temperature1>"))
                                                    + "℃");

            weather.setTemperature_2(data.substring(data.indexOf("<temperature2>") + 14,
                                                    data.lastIndexOf("</temperature2>"))
                                                    + "℃");

            weather.setZwx(data.substring(data.indexOf("<zwx>") + 5,
                                          data.lastIndexOf("</zwx>")));

            weather.setZwx_l(data.substring(data.indexOf("<zwx_l>") + 7,
                                            data.lastIndexOf("</zwx_l>")));

            weather.setZwx_s(data.substring(data.indexOf("<zwx_s>") + 7,
                                            data.lastIndexOf("</zwx_s>")));

            weather.setPollution(data.substring(data.indexOf("<pollution>") + 11,
                                                data.lastIndexOf("</pollution>")));

            weather.setPollution_l(data.substring(data.indexOf("<pollution_l>") + 13,
                                                  data.lastIndexOf("</pollution_l>")));

            weather.setPollution_s(data.substring(data.indexOf("<pollution_s>") + 13,
                                                  data.lastIndexOf("</pollution_s>")));

            weather.setChy_l(data.substring(data.indexOf("<chy_l>") + 7,
                                            data.lastIndexOf("</chy_l>")));

            // Read from the chy_shuoming tag, whose 14-character opening tag sets the offset.
            weather.setChy_s(data.substring(data.indexOf("<chy_shuoming>") + 14,
                                            data.lastIndexOf("</chy_shuoming>")));

            weather.setXcz_l(data.substring(data.indexOf("<xcz_l>") + 7,
                                            data.lastIndexOf("</xcz_l>")));

            weather.setXcz_s(data.substring(data.indexOf("<xcz_s>") + 7,
                                            data.lastIndexOf("</xcz_s>")));

            weather.setGm(data.substring(data.indexOf("<gm>") + 4,
                                         data.lastIndexOf("</gm>")));

            weather.setGm_l(data.substring(data.indexOf("<gm_l>") + 6,
                                           data.lastIndexOf("</gm_l>")));

            weather.setGm_s(data.substring(data.indexOf("<gm_s>") + 6,
                                           data.lastIndexOf("</gm_s>")));

            // The source tag is udatetime, 11 characters with brackets.
            weather.setUpdatetime(data.substring(data.indexOf("<udatetime>") + 11,
                                                 data.lastIndexOf("</udatetime>")));

        }

        return weather;
    }

}
