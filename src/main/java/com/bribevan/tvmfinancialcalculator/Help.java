/*
 * Shows the help screen by building one HTML page from localized string resources (a title, then a
 * heading and paragraphs for each calculator) and displaying it in a WebView that is the
 * activity's whole content view.
 */
package com.bribevan.tvmfinancialcalculator;

import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class Help extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String htmlstr = "<!DOCTYPE html>" +
"\n<html lang=en>" +
"\n<head>" +
"\n<title>Help</title>" +
"\n" +
"\n<meta charset=utf-8 />" +
"\n<meta name=viewport content=width=device-width, initial-scale=1/>" +
"\n" +
"\n<style type=text/css>" +
"\nbody {padding:10px; color:#666666} " +
"\nh2 {color:#000000} " +
"\nh4 {color:#333333}" +
"\n</style>" +
"\n</head>" +
"\n<body>" +
"\n<h2>"+getString(R.string.help)+"</h2>"+
"\n<p>"+getString(R.string.helptxt1)+"</p>"+
"\n<h4>"+getString(R.string.help_si)+"</h4>"+
"\n<p>"+getString(R.string.helptxt2)+"</p>"+
"\n<p>"+getString(R.string.helptxt3)+"</p>"+
"\n<p>"+getString(R.string.helptxt4)+"</p>"+
"\n<h4>"+getString(R.string.help_simple_sum)+"</h4>"+
"\n<p>"+getString(R.string.helptxt5)+"</p>"+
"\n<h4>"+getString(R.string.help_ameducation)+"</h4>"+
"\n<p>"+getString(R.string.helptxt6)+"</p>"+
"\n<h4>"+getString(R.string.help_ameducation2)+"</h4>"+
"\n<p>"+getString(R.string.helptxt7)+"</p>"+
"\n<h4>"+getString(R.string.help_converter)+"</h4>"+
"\n<p>"+getString(R.string.helptxt8)+"</p>"+
"\n</body>" +
"\n</html>";
        // The page is passed to loadData base64-encoded, with "base64" as the encoding argument.
        // This keeps characters in the markup, such as the '#' in the CSS colors or any '%' in the
        // localized text, from being read as URL syntax.
        webView.loadData(Base64.encodeToString(htmlstr.getBytes(), Base64.NO_PADDING), "text/html", "base64");
    }
}
