/*
 * 新闻详情(index.html)、评论(comment.html)、问政详情(ask_detail.html)共用的脚本。
 * App 以 loadUrl("javascript:indexRender.xxx(...)") 调用这里的方法（JSManager），
 * 页面以 App 注册的 jsObj（addJavascriptInterface）回调 App。
 */
var indexRender = {};
(function (R) {
    var praised = {};   // 已点赞的评论 id（addData.praise：逗号分隔）
    var comments = {};  // comment_id -> 评论，回复、分享时用

    R.addData = {};     // 最近一次的 addData（JSData）
    R.title = '';       // 回复评论时带给 App 的文章标题

    function $(id) { return document.getElementById(id); }
    function esc(s) {
        return String(s == null ? '' : s).replace(/&/g, '&amp;').replace(/</g, '&lt;')
            .replace(/>/g, '&gt;').replace(/"/g, '&quot;').replace(/'/g, '&#39;');
    }
    function list(x) { return x instanceof Array ? x : []; }
    function num(x) { return parseInt(x, 10) || 0; }
    /** 当前界面是否注册了 jsObj 的这个方法 */
    function can(name) { return !!window.jsObj && typeof window.jsObj[name] === 'function'; }
    function call(name) {
        if (can(name)) {
            return window.jsObj[name].apply(window.jsObj, [].slice.call(arguments, 1));
        }
    }
    /** 元素自己或最近的带 data-act 的上级 */
    function actOf(el) {
        for (; el && el.getAttribute; el = el.parentNode) {
            if (el.hasAttribute('data-act')) {
                return el;
            }
        }
        return null;
    }
    R.$ = $; R.esc = esc; R.list = list; R.num = num; R.can = can; R.call = call; R.actOf = actOf;

    if (/isNightMode/.test(navigator.userAgent)) {
        document.documentElement.className += ' night';
    }

    /** addData（JSData）：字号、已点赞的评论 */
    R.useAddData = function (a) {
        if (!a) {
            return;
        }
        R.addData = a;
        String(a.praise || '').split(',').forEach(function (id) {
            if (id) {
                praised[id] = true;
            }
        });
        if (a.fontSize) {
            R.appActions.setFontSize(a.fontSize);
        }
    };

    R.appActions = {
        /** 字号级别 1..5，同设置里的小号字..超大号字（14..22px） */
        setFontSize: function (level) {
            level = Math.min(5, Math.max(1, num(level) || 3));
            document.documentElement.style.fontSize = (12 + 2 * level) + 'px';
        },
        /** 0：还有下一页，1：已是全部评论 */
        commentTip: function (n) {
            var tip = $('tip');
            if (tip) {
                tip.hidden = false;
                tip.textContent = n == 1 ? '已显示全部评论' : '上拉或点击加载更多评论';
                tip.setAttribute('data-act', n == 1 ? '' : 'more');
            }
        },
        /** 加载下一页：把最新评论里最后一条的 id 交给 App */
        getNewConmentId: function () {
            var shown = document.querySelectorAll('#latest .cmt');
            call('loadMore', shown.length ? shown[shown.length - 1].getAttribute('data-id') : '');
        }
    };

    function userName(c) {
        var u = c.user || {};
        return u.user_name || u.name || '网友';
    }
    function clean(s) { return String(s == null ? '' : s).replace(/\|/g, ' '); }
    /** (commentid|replyuserid|replyusername|floor) */
    function info1(c) { return [c.comment_id, (c.user || {}).user_id, userName(c), c.floor].map(clean).join('|'); }
    /** (repcommentid|conmentusername|articletitle|noteid|content) */
    function info2(c) { return [c.comment_id, userName(c), R.title, '0', c.content].map(clean).join('|'); }
    function text(c) { return c.del == '1' ? '该评论已删除' : esc(c.content).replace(/\n/g, '<br>'); }

    function commentHtml(c) {
        var id = esc(c.comment_id), u = c.user || {}, reply = can('comment');
        comments[c.comment_id] = c;
        var h = '<div class="cmt" data-id="' + id + '"><div class="cmt-head">'
            + (u.avatar ? '<img src="' + esc(u.avatar) + '" alt="">' : '')
            + '<span class="name">' + esc(userName(c)) + (c.istop ? '<span class="top">置顶</span>' : '') + '</span>'
            + '<span class="area">' + esc(c.area) + '</span>'
            + '<a data-act="praise" data-id="' + id + '"' + (praised[c.comment_id] ? ' class="on"' : '') + '>赞 <b>'
            + num(c.like_num) + '</b></a></div>';
        list(c.reply_comment).forEach(function (r, i) {
            if (!comments[r.comment_id]) {
                comments[r.comment_id] = r;
            }
            h += '<div class="floor"><span class="no">' + (i + 1) + '楼</span>' + esc(userName(r))
                + '<div>' + text(r) + '</div>'
                + (reply ? '<a data-act="reply" data-id="' + esc(r.comment_id) + '" data-main="' + id + '">回复</a>' : '')
                + '</div>';
        });
        h += '<div class="cmt-text">' + text(c) + '</div>'
            + (c.image ? '<img src="' + esc(c.image) + '" alt="">' : '')
            + '<div class="cmt-foot">' + esc(c.time)
            + (reply ? '<a data-act="reply" data-id="' + id + '">回复</a>' : '')
            + (c.share_url && can('shareComment') ? '<a data-act="shareComment" data-id="' + id + '">分享</a>' : '')
            + '</div></div>';
        return h;
    }

    /** App 交来的评论：CommentData {count, comments}，或单条评论、评论数组、其 JSON 文本 */
    function asComments(x) {
        if (typeof x === 'string') {
            try { x = JSON.parse(x); } catch (e) { return []; }
        }
        if (!x) {
            return [];
        }
        if (x.data) {
            x = x.data;
        }
        if (x instanceof Array) {
            return x;
        }
        return x.comments ? list(x.comments) : (x.comment_id ? [x] : []);
    }

    /** 在评论区（#hot 或 #latest）替换、追加（append）或置顶（prepend）评论 */
    function show(boxId, items, how) {
        var box = $(boxId);
        if (!box) {
            return;
        }
        var body = box.querySelector('.items');
        if (!body) {
            box.innerHTML = '<h2>' + esc(box.getAttribute('data-title')) + '</h2><div class="items"></div>';
            body = box.querySelector('.items');
        }
        if (how) {
            var empty = body.querySelector('.tip');
            if (empty) {
                body.removeChild(empty);
            }
            items = items.filter(function (c) {
                for (var i = 0; i < body.children.length; i++) {
                    if (body.children[i].getAttribute('data-id') == c.comment_id) {
                        return false;
                    }
                }
                return true;
            });
            body.insertAdjacentHTML(how === 'prepend' ? 'afterbegin' : 'beforeend', items.map(commentHtml).join(''));
        } else {
            body.innerHTML = items.map(commentHtml).join('') || '<div class="tip">暂无评论</div>';
        }
        box.hidden = false;
    }

    /** 详情页的热门评论 */
    R.renderComment = function (data, addData) {
        R.useAddData(addData);
        show('hot', asComments(data));
    };
    R.renderHotComment = function (data, addData) {
        R.useAddData(addData);
        show('hot', asComments(data));
        call('hideLoading');
    };
    R.renderNewComment = function (data, addData) {
        R.useAddData(addData);
        show('latest', asComments(data));
        call('hideLoading');
    };
    R.renderNewCommentAppend = function (data, addData) {
        R.useAddData(addData);
        show('latest', asComments(data), 'append');
    };
    /** 刚发表的评论放在最新评论最前 */
    R.renderNewCommentPrepend = function (json, addData) {
        R.useAddData(addData);
        show('latest', asComments(json), 'prepend');
    };
    /** 刚发表的回复（带所回复的评论）也放在最前 */
    R.renderNewCommentPrependReply = R.renderNewCommentPrepend;

    /** 点击：元素的 data-act 是 R.actions 里的动作名 */
    R.actions = {
        praise: function (el) {
            var id = el.getAttribute('data-id');
            if (praised[id]) {
                call('showToast', '您已经赞过了');
                return;
            }
            praised[id] = true;
            el.className = 'on';
            var b = el.querySelector('b');
            b.textContent = num(b.textContent) + 1;
            call('praise', id, '1');
        },
        reply: function (el) {
            var c = comments[el.getAttribute('data-id')] || {}, main = el.getAttribute('data-main');
            call('comment', info1(c), main ? info2(comments[main] || {}) : '');
        },
        shareComment: function (el) {
            var c = comments[el.getAttribute('data-id')] || {};
            call('shareComment', c.share_url, c.content);
        },
        share: function (el) {
            call('share', el.getAttribute('data-plat'));
        },
        more: function (el) {
            el.textContent = '正在加载…';
            el.setAttribute('data-act', '');
            R.appActions.getNewConmentId();
        }
    };
    document.addEventListener('click', function (e) {
        var el = actOf(e.target);
        var act = el && R.actions[el.getAttribute('data-act')];
        if (act) {
            e.preventDefault();
            act(el);
        }
    });
})(indexRender);
