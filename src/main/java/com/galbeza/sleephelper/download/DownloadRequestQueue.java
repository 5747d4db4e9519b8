/*
 * Keeps the app's downloads in two maps keyed by remote URI string, one for unfinished and one for
 * finished requests. The maps are seeded at construction from database rows checked against files
 * on disk. Added or restarted requests become DownloadTask runs on a one-thread executor, so
 * downloads proceed one at a time in submission order. Each task is given the inner
 * DownloadDelivery, whose post methods update the maps and database on the calling thread and then
 * post a callback to the main looper. A finished download lives at the local path; an unfinished
 * one lives at that path plus ".temp".
 */
package com.galbeza.sleephelper.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galbeza.sleephelper.tools.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequestQueue {
    private Map<String, DownloadRequest> downloadingMap = new ConcurrentHashMap<String, DownloadRequest>();//记录正在执行的下载项
    private Map<String, DownloadRequest> completedMap = new ConcurrentHashMap<String, DownloadRequest>();	//记录已经完成的下载项
    private DownloadDelivery delivery;	//Delivery，回调函数
    private ExecutorService executor;	//新建线程池，为要下载的项目新建任务，并提交给线程池执行，保证后台线程执行
    private AtomicInteger sequence = new AtomicInteger();	//AtomicInteger，整型的原子操作，多个任务并行时保证内存变量整型线程安全
    DownloadDataHelper dataHelper;	//下载数据库帮助类，对下载记录进行查询、添加、更新、删除等操作

    /**
     * Create the request queue.
     */
    public DownloadRequestQueue(Context context) {
    	dataHelper=new DownloadDataHelper(context);
    	delivery=new DownloadDelivery(new Handler(Looper.getMainLooper()));
    	// With a pool of one thread, a newly added request waits until every task submitted before
    	// it has returned.
    	executor=Executors.newFixedThreadPool(1);
    	loadFromDatabase();				//构造请求队列时，从数据库中读取下载记录
    }
    
    private void loadFromDatabase() {	//从数据库中读取下载记录
    	List<DownloadRequest> list=dataHelper.queryAll();//读取下载记录
    	int listSize=list.size();
    	for(int i=0;i<listSize;++i) {
    		DownloadRequest request=list.get(i);
    		// A row counts as finished when current equals total bytes; for example, a row with 0
    		// of 0 bytes is treated as finished and is kept only if the final file exists.
    		if(request.getCurrentBytes()==request.getTotalBytes()){//已下载完毕
    			String uri=request.getLocalUri().toString();
    			File file = new File(uri);
				if (file.exists()) {	//已下载完成
					completedMap.put(request.getUri().toString(), request);
				}
				else {	//下载记录存在，但下载的文件被删除，则删除记录
					dataHelper.deleteByUri(request.getUri().toString());
				}
    		}
    		else {						//没有下载完毕
    			String uri=request.getLocalUri().toString();
    			File file = new File(uri+".temp");
				if (file.exists()) {	//有任务未完全完成，下载列表有显示（排除删除临时文件破坏逻辑一致性情况）
					// Loaded entries are numbered in row order, so three unfinished rows get 1, 2
					// and 3 before any later add.
					request.setSequence(sequence.incrementAndGet());
					downloadingMap.put(request.getUri().toString(), request);
				}
				else {
					dataHelper.deleteByUri(request.getUri().toString());
				}
    		}
    	}
    }

    /**
     * An entry whose temp file is gone is dropped only after some bytes were counted. With 0 bytes
     * the temp file may not exist yet. Every call gives each returned request a new, higher
     * sequence number. A finishing task renames its temp file and moves its request out under
     * the delivery's lock, which this holds too.
     */
    public final List<DownloadRequest> getDownloading() {	//获取任务列表，显示在界面上
    	List<DownloadRequest> list=new ArrayList<DownloadRequest>();
    	synchronized(delivery) {
    	Iterator<Map.Entry<String, DownloadRequest>> iter = downloadingMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, DownloadRequest> entry = iter.next();
            DownloadRequest request=entry.getValue();
            String uri=request.getLocalUri().toString();
            File file=new File(uri+".temp");
            if(request.getCurrentBytes()!=0&&!file.exists()){
            	iter.remove();
            	dataHelper.deleteByUri(entry.getKey());
            	Logger.error("下载列表删除记录："+entry.getKey());
            }
            else{
                request.setSequence(sequence.incrementAndGet());
                list.add(request);
            }
        }
    	}
        return list;
    }
    
    /**
     * Resumes and resubmits the request without touching either map, so it appears in
     * getDownloading only if it is still in downloadingMap; after pauseAll has cleared the map, it
     * does not.
     */
    public final void startDownload(DownloadRequest request) {
    	request.resume();
    	DownloadTask task=new DownloadTask(request,delivery);
    	executor.execute(task);
    }
            
    /**
     * Drops any entry whose final file is gone, deleting its row too, and returns the rest;
     * removal through the iterator is allowed on the concurrent map.
     */
    public final List<DownloadRequest> getCompleted() {	//获取完成列表，显示在界面上
    	List<DownloadRequest> list=new ArrayList<DownloadRequest>();
    	Iterator<Map.Entry<String, DownloadRequest>> iter = completedMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, DownloadRequest> entry = iter.next();
            DownloadRequest request=entry.getValue();
            String uri=request.getLocalUri().toString();
            File file = new File(uri);
            if(file.exists()){
                list.add(request);
            }
            else {
                iter.remove();
                dataHelper.deleteByUri(entry.getKey());
            	Logger.error("完成列表删除记录："+entry.getKey());
            }
        }
        return list;
    }
    
    public final void pauseDownload(DownloadRequest request) {	//暂停线程
    	request.pause();
    	// The status is set before postStop so the row update stores it along with the current
    	// byte count.
    	request.setStatus(256);
    	delivery.postStop(request);
    }

    /**
     * After pausing and reporting each entry, it clears the whole map, so none of them is listed
     * by getDownloading until they are loaded again from the database.
     */
    public final void pauseAll() {
    	synchronized(delivery) {
        	Iterator<String> iter = downloadingMap.keySet().iterator();
            while (iter.hasNext()) {
                DownloadRequest request = downloadingMap.get(iter.next());	//downloadingMap中取出下载项目
                request.pause();
            	request.setStatus(256);
            	delivery.postStop(request);
            }
            downloadingMap.clear();
    	}
    }
    
    /**
     * Picks which file to delete from where the request is held: with local path /sdcard/a.mp3, an
     * entry in downloadingMap deletes /sdcard/a.mp3.temp, while any other entry deletes
     * /sdcard/a.mp3 itself.
     */
    public final void removeDownload(DownloadRequest request) {	//退出任务时，删除下载进度记录，删除临时文件，删除下载项目
    	request.pause();
    	String uri=request.getUri().toString();
    	String filePath=request.getLocalUri().toString();
    	if(downloadingMap.containsKey(uri)) {
    		downloadingMap.remove(uri);
    		filePath+=".temp";//下载项目在执行中，删除临时文件
    	}
    	if(completedMap.containsKey(uri)){
    		completedMap.remove(uri);
    	}
    	if(!TextUtils.isEmpty(filePath)) {
    		File file = new File(filePath);
    		if(file.exists()) {
    			file.delete();
    		}
    	}
    	dataHelper.deleteByUri(request.getUri().toString());
    }
    
    /**
     * The checks run in order: a request already downloading returns 10011, and a finished one
     * whose file is present returns 10012. A finished entry whose file vanished falls through and
     * downloads again. Before queuing, the old row and any existing file at the new local path are
     * deleted.
     */
    public final int addDownload(DownloadRequest request) {	//添加下载项目到下载列表，启动任务
    	String uri = request.getUri().toString();
    	if(downloadingMap.containsKey(uri)){	//正在下载
    		return 10011;
    	}
    	if(completedMap.containsKey(uri)){	//已完成
    		String filePath=completedMap.get(uri).getLocalUri().toString();
    		if(!TextUtils.isEmpty(filePath)){
        		File file = new File(filePath);
        		if(file.exists()) {
        			return 10012; //下载过了
        		}
        	}
    	}
    	dataHelper.deleteByUri(uri);//删除旧的下载记录
    	String filePath=request.getLocalUri().toString();
    	if(!TextUtils.isEmpty(filePath)) {
    		File file = new File(filePath);
    		if(file.exists()) {//新下载的文件已存在，则把原来的文件删除
    			file.delete();
    		}
    	}
    	synchronized(downloadingMap) {
            downloadingMap.put(uri, request);	//hashmap已存在元素的key值，新的value会覆盖旧的value
        }
        request.setSequence(sequence.incrementAndGet());
        DownloadTask task=new DownloadTask(request,delivery);//新建一个下载任务
        executor.execute(task);					//把任务放入线程池中执行
        return 10010;
    }
    
    /**
     * The map and database work in each post method runs on the thread that calls it; only the
     * Runnable goes to the HandlerExecutor, which wraps the main-looper handler passed in by the
     * queue.
     */
    final class DownloadDelivery {
		private final Executor executor;
		
        public DownloadDelivery(Handler handler) {
            // Make an Executor that just wraps the handler.
        	executor = new HandlerExecutor(handler);
        }
        
        public final void postStart(DownloadRequest request){
        	executor.execute(new StartRunnable(request));
        }

        public final void postProgress(DownloadRequest request, int progress) {
        	//删除下载记录
        	dataHelper.deleteByUri(request.getUri().toString());
        	executor.execute(new ProgressRunnable(request, progress));
        }

        public final void postComplete(DownloadRequest request) {
        	Logger.error("Download complete bytes "+request.getCurrentBytes());
        	// Moving the entry to completedMap before queuing SuccessRunnable means a getCompleted
        	// call made from that callback already lists it.
        	downloadingMap.remove(request.getUri().toString());
        	completedMap.put(request.getUri().toString(), request);
        	dataHelper.update(request);//更新下载记录
            executor.execute(new SuccessRunnable(request));
        }
        
        public final void postFailure(DownloadRequest request) {
        	// Failure leaves both maps and the database row untouched, so the request stays in
        	// downloadingMap.
        	executor.execute(new FailureRunnable(request));
        }
        
        public final void postStop(DownloadRequest request) {
        	Logger.error("Download Stop bytes "+request.getCurrentBytes());
        	dataHelper.update(request);
        	executor.execute(new CancelRunnable(request));
        }
	}

}
