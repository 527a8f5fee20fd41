/* Injected by H5ViewActivity after every page load, then icityJsReady() is called.
   The app exposes one Java object under the names "dangjian", "demo" and "closeDemo".
   This script gives pages window.icity: one forwarding call per native method, and
   icity.on(name, fn) to receive the app's results (icityLoginResult, icityCollectResult, ...).
   The text may be joined into one line, so only block comments and explicit semicolons. */
(function () {
    if (window.icity) {
        return;
    }
    var bridge = window.dangjian || window.demo || window.closeDemo;
    var handlers = {};
    var icity = {
        available: !!bridge,
        on: function (name, fn) {
            (handlers[name] = handlers[name] || []).push(fn);
        },
        emit: function (name, args) {
            var list = handlers[name] || [];
            for (var i = 0; i < list.length; i++) {
                list[i].apply(window, args);
            }
        }
    };
    var methods = ['openContacntsView', 'showLargerPic', 'startPhotoView', 'closeCurrentActivity',
        'viewClick', 'toFeedBackList', 'toTaskList', 'icityPayOrder', 'toAMapView', 'toBusInfoView',
        'toLogin', 'toSetUserMobile', 'taskComplate', 'icityTakePhoto', 'icityShare', 'selectAddress',
        'icityIsCollectBussiness', 'collectBusiness', 'dialPhone', 'userRule', 'startImg',
        'openMerchantApp', 'openMerchantDetails', 'openMerchantCard', 'openMerchantIndexByCards', 'getUrl'];
    for (var i = 0; i < methods.length; i++) {
        (function (m) {
            icity[m] = function () {
                if (!bridge || typeof bridge[m] !== 'function') {
                    return undefined;
                }
                var args = [];
                for (var j = 0; j < arguments.length; j++) {
                    args.push(arguments[j] == null ? '' : String(arguments[j]));
                }
                return bridge[m].apply(bridge, args);
            };
        })(methods[i]);
    }
    var callbacks = ['icityJsReady', 'icityLoginResult', 'icitySelectAddressResult', 'photoUploadSuccess',
        'icityToSetUserMobileResult', 'icityContanctsResult', 'icityIsCollectBussinessResult', 'icityCollectResult'];
    for (var k = 0; k < callbacks.length; k++) {
        (function (name) {
            var own = window[name];
            window[name] = function () {
                var args = Array.prototype.slice.call(arguments);
                if (typeof own === 'function') {
                    own.apply(window, args);
                }
                icity.emit(name, args);
                if (name === 'icityJsReady' && document.createEvent) {
                    var ev = document.createEvent('Event');
                    ev.initEvent('icityJsReady', true, true);
                    document.dispatchEvent(ev);
                }
            };
        })(callbacks[k]);
    }
    window.icity = icity;
})();
