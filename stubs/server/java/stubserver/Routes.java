/*
 * Part of the stand-in for the app's HTTP server: the one place where every area's handlers are
 * registered. Each area keeps its handlers in its own class with a static register(StubServer).
 */
package stubserver;

final class Routes {

    private Routes() {
    }

    static void registerAll(StubServer s) {
        CommonHandlers.register(s);
        AssistHandlers.register(s);
        InHandlers.register(s);
        OperationHandlers.register(s);
        ConsignmentHandlers.register(s);
        EnterpriseHandlers.register(s);
        InvoiceHandlers.register(s);
        FirstMarketingHandlers.register(s);
        OutHandlers.register(s);
        TempSalesHandlers.register(s);
        StocktakeTransferHandlers.register(s);
        TempStoreImportHandlers.register(s);
    }
}
