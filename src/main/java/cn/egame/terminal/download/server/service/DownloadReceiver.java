/*
 * Forwards broadcast download commands to DownloadService, but only when the intent's extra_source
 * equals DownloadConfig.getSource(). The action and all extras are copied onto an explicit service
 * intent, so the service receives the same command.
 */
package cn.egame.terminal.download.server.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.egame.terminal.download.DownloadConfig;

/**
 * 接收下载相关指令.
 */
public class DownloadReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        String source = intent.getStringExtra("extra_source");
        // 非自己程序的命令，忽略
        if (!TextUtils.isEmpty(source) && source.equals(DownloadConfig.getSource())){
            Intent cmd = new Intent(context, DownloadService.class);
            cmd.setAction(intent.getAction());
            cmd.putExtras(intent);
            context.startService(cmd);
        }
    }
}
