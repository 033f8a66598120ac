// Stand-in for the hospital backend (see BackendServer): one service's handler.
package server;

/**
 * 一个 service 的处理：读请求体，改 Store 里的状态，给出回复。
 */
public interface Handler {

    Reply handle(Request req);
}
