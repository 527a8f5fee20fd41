package com.bribetor.dangjian.service;

/**
 * 下载任务，按下载地址缓存在 Cache.DownloadCache 中
 */
public class Downloader {
}
