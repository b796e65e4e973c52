/*
 * Passes every posted object to the subscribers that asked for its type, using one serialized
 * PublishSubject reached through the lazily created shared instance.
 */
package com.valroto.foxapp.ui.activity.localset.bus;

import java.util.concurrent.ConcurrentHashMap;

//事件总线：单例，按事件类型分发
public class RxBus {
    // 主题
    private final io.reactivex.subjects.Subject<Object> subject;
    public RxBus() {
        new ConcurrentHashMap<>();
        subject = io.reactivex.subjects.PublishSubject.create().toSerialized();
    }
    // 单例初始化Bus
    private static volatile RxBus instance;

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                // The second null check under the lock keeps two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }
    public void post(Object o) {
        //通知接收器处理事件
        subject.onNext(o);
    }
    //按事件类型订阅
    public <T> io.reactivex.Observable<T> observe(final Class<T> className) {
        return subject.ofType(className);
    }
}
