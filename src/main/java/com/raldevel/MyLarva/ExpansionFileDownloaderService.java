package com.raldevel.MyLarva;

import com.google.android.vending.expansion.downloader.DownloaderService;

// downloads the main expansion file that IntroPage asks for
public class ExpansionFileDownloaderService extends DownloaderService {
}
