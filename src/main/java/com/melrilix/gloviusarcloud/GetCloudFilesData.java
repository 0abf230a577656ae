/*
 * Fetches the user's cloud file list and turns it into GloviusARItemsInfo entries. getFiles posts
 * the app name, key, email and id through a RestStringClient bound to the caller's task, then
 * parses the reply as a JSON array. Entries that pass the filter get their id, name, path, folder
 * flag, size, unit and stored file name filled in. Any failure in the request or in parsing the
 * array makes the method return null instead of a list.
 */
package com.melrilix.gloviusarcloud;

import android.os.AsyncTask;

import com.melrilix.gloviusarlib.GloviusARItemsInfo;
import com.melrilix.gloviusarutils.UnitConvertor;

import java.net.InetAddress;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

    public class GetCloudFilesData {

        /**
         * This is an instance field, so calls on one object add to the same list;
         * GetCloudFilesDataTask creates a fresh instance for each run.
         */
        ArrayList<GloviusARItemsInfo> list = new ArrayList<GloviusARItemsInfo>();

        public ArrayList<GloviusARItemsInfo> getFiles(String sEmail,String sId, AsyncTask asyncTask) {
            ApiKey apiKeyHolder = new ApiKey();
            // Resolve the host up front; failures are ignored
            try {
                InetAddress.getByName(apiKeyHolder.rootURL());
            } catch (Exception e) {
            }
            RestStringClient client = new RestStringClient(apiKeyHolder.fileListURL(), asyncTask);

            client.AddParam("name", "androidarapp");
            client.AddParam("key", "YOUR_API_KEY");
            client.AddParam("username", sEmail);
            client.AddParam("userid",  sId);
            try {
                client.Execute();
                String results = client.getResponse();
                try {
                    JSONArray jArray = new JSONArray(results);

                    // The array length is read once, when the loop starts.
                    for (int i = 0, size = jArray.length(); i < size; i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        String fileid = jObject.getString("RowKey");
                        String path = jObject.getString("Path");
                        String fileName = jObject.getString("Filename");
                        String status = jObject.getString("Status");
                        // An item is built for every entry, even one the filter below drops. If a
                        // required key is missing, getString or getBoolean throws JSONException,
                        // which discards the whole list.
                        GloviusARItemsInfo fileData = new GloviusARItemsInfo();
                        //Make sure that dropbox files, folders, unconverted, dwg and sample files will not be added to cloud files
                        if (fileid.contains("Dropbox") || jObject.getBoolean("IsFolder") ||
                                status.equals("Submitted") || status.equals("Unconvertable")|| fileName.contains("dwg") || fileid.contains("sample")) {

                        } else {
                            fileData.setFileid(fileid);
                            fileData.setFileName(fileName);
                            // An empty Path is stored as "/", so a kept item's path is never
                            // empty.
                            if (path.isEmpty())
                                fileData.setPath("/");
                            else
                                fileData.setPath(path);
                            fileData.setFolder(jObject.getBoolean("IsFolder"));
                            fileData.setSizeInBytes(jObject.getString("InputSize"));
                            // This is the separator used when no unit can be read. For example, id
                            // "a1" and name "x.obj" give the stored name "a1__x.obj".
                            String storedFileNameExtension = "__";
                            String rootAnalyze = jObject.getString("RootAnalyze");

                            fileData.setType(GloviusARItemsInfo.GloviusFileType.Cloud);
                            // RootAnalyze is itself a JSON string. Bad JSON, or a missing
                            // ATTRIBUTES object or Unit key, is caught here and only clears the
                            // unit, so the item is still kept with the "__" separator.
                            if (rootAnalyze != null && !rootAnalyze.isEmpty()) {
                                try {
                                    JSONObject rootAnalyzeJSONObj = new JSONObject(rootAnalyze);
                                    JSONObject attributesJSONObj = rootAnalyzeJSONObj.getJSONObject("ATTRIBUTES");
                                    String unit = attributesJSONObj.getString("Unit");

                                    storedFileNameExtension = UnitConvertor.unitToStore(unit);
                                    fileData.setFileUnit(unit);
                                } catch (Exception e) {
                                    fileData.setFileUnit("");
                                }
                            } else {
                                fileData.setFileUnit("");
                            }

                            String storedFileName = fileid + storedFileNameExtension + fileName;
                            fileData.setStoredFileName(storedFileName);

                            list.add(fileData);

                        }
                    }// End of for loop
                } catch (JSONException e) {
                    // A malformed array or a missing field throws away the items collected so far,
                    // and the method returns null.
                    list = null;
                }
            } catch (Exception e) {
                // Request failures also end here, so callers must treat null as failure, unlike an
                // empty list.
                list = null;
            }
            return list;
        }
    }
