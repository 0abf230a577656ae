/*
 * Supplies the cloud root URL, the API name and key pair that requests send, and each endpoint
 * URL, which is built by appending a fixed path to the root.
 */
package com.melrilix.gloviusarcloud;

public class ApiKey
{
    /**
     * The cloud.root system property can replace the root. Paths are appended without a separator,
     * so the root must end with a slash.
     */
    private final String rootUrl = System.getProperty("cloud.root", "https://cloud.vendor.example/");

    public final String apiId = "YOUR_API_ID";
    public final String apiKey = "YOUR_API_KEY";

    public String rootURL(){return rootUrl;}
    public String loginURL(){return rootURL() + "Api/Login";}
    public String fileListURL(){return rootURL() + "Api/FileList";}
    public String uploadFile(){return rootURL() + "api/UploadInput";}
    public String downloadImage(){return rootURL() + "Api/DownloadImage";}
    public String GetAccountInfo() {return rootURL()+"Api/AccountInfo";}
    public String GetAccountLimits() {return rootURL()+"Api/AccountLimits";}
    public String createAccount(){return rootURL() + "api/CreateAccount";}
    public String downloadExportOptions () {return rootURL()+"api/DownloadJob";}
    public String ThirdpartyLogin(){return rootURL() + "api/ThirdpartyLogin";}
    public String installedDevice(){return rootURL() + "Api/v1/InstalledDevice";}
}
