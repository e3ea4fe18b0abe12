"""Names for the resources that the code uses by number, taken from their call sites."""
import re, os, collections
from common import split_words, snake, LIB
from ctx import load, call_at, line_text, SRC

GENERIC = re.compile(r'^(?:[a-z]{1,2}\d*_?\d*|[a-z]\d*_\d*|str|string|text|view|inflate|find_view_by_id|drawable|color|'
                     r'dimen|res|id|result|value|it|this|layout|obj|tmp|temp|arg\d*|p\d+|var\d*|i\d+|[a-z]+\d+|'
                     r'res_id|resource|resource_id|string_id|icon_res|drawable_id|layout_id|text_res|label|'
                     r'title_res|get_string|get_text|invoke|lambda|run|apply|also|let|with|string\d*|'
                     r'view_id|item_id|key|size|index|anim|animation|icon|image|name|type|data|dimension_pixel_size|dimension_pixel_offset|'
                     r'dimension|color_state_list|quantity_string|string_array|drawable_res|color_res|dimen_res|get_color|get_drawable)$')

CLASS_SUFFIXES = ['fragment', 'activity', 'presenter', 'adapter', 'helper', 'manager', 'utils', 'util', 'impl',
                  'factory', 'controller', 'kt', 'listener', 'handler', 'binder', 'callback', 'generator',
                  'provider', 'strategy', 'delegate', 'runnable', 'lambda', 'common', 'base', 'variant', 'impl']

ROLE_BY_CALL = {
    'string': {'setTitle': 'title', 'setTitleRes': 'title', 'setMessage': 'message', 'setMessageResId': 'message',
               'setPositiveButton': 'positive_button', 'setPositiveButtonRes': 'positive_button',
               'setNegativeButton': 'negative_button', 'setNegativeButtonRes': 'negative_button',
               'setNeutralButton': 'neutral_button', 'makeText': 'toast', 'showToast': 'toast',
               'setContentDescription': 'description', 'setHint': 'hint', 'setTooltipText': 'tooltip',
               'announceForAccessibility': 'announcement', 'add': 'menu_item', 'addMenuItem': 'menu_item',
               'addOverflowItem': 'menu_item', 'setSummary': 'summary', 'setSubtitle': 'subtitle',
               'putExtra': 'extra', 'AccessibilityAction': 'action', 'setContentTitle': 'notification_title',
               'setContentText': 'notification_text', 'setTicker': 'ticker', 'setLabel': 'label',
               'setEmptyText': 'empty_text', 'showMessage': 'message', 'setTabText': 'tab'},
    'drawable': {'setImageResource': 'icon', 'setImageViewResource': 'icon', 'setBackgroundResource': 'background',
                 'TintedIcon': 'icon', 'setIcon': 'icon', 'setSmallIcon': 'notification_icon',
                 'setNavigationIcon': 'navigation_icon', 'getDrawable': 'drawable', 'setInt': 'background',
                 'createWithResource': 'icon', 'setButtonBackground': 'button_background',
                 'setChipIconResource': 'chip_icon', 'addMenuItem': 'menu_icon'},
    'color': {'getColor': 'color', 'TintedIcon': 'tint', 'getColorStateList': 'color_state',
              'setBackgroundResource': 'background', 'setTextColor': 'text_color'},
    'dimen': {'getDimensionPixelSize': 'size', 'getDimensionPixelOffset': 'offset', 'getDimension': 'size',
              'setViewLayoutWidthDimen': 'width', 'setViewLayoutMarginDimen': 'margin', 'applyMarginStart': 'margin_start'},
    'id': {'findItem': 'menu', 'setImageViewResource': 'icon', 'setViewVisibility': 'view', 'setTextViewText': 'text',
           'setTextColor': 'text', 'setOnClickFillInIntent': 'click_area', 'setOnClickPendingIntent': 'button',
           'notifyAppWidgetViewDataChanged': 'list', 'setRemoteAdapter': 'list', 'addFragmentIfNotAdded': 'fragment_container',
           'addFragment': 'fragment_container', 'add': 'menu', 'isMenuItemEnabled': 'menu', 'isActionEnabled': 'menu',
           'addMenuItem': 'menu', 'addOverflowItem': 'menu', 'setTag': 'tag', 'getTag': 'tag', 'replace': 'fragment_container',
           'AccessibilityAction': 'accessibility_action', 'setImageViewBitmap': 'icon', 'inflateStub': 'stub',
           'inflateViewStub': 'stub', 'setContentDescription': 'view', 'findBottomNavView': 'menu', 'findMenuView': 'menu',
           'findActionItemView': 'menu', 'getAnchorView': 'menu', 'doAddOp': 'fragment_container'},
    'layout': {'inflate': 'layout', 'RemoteViews': 'widget', 'setContentView': 'activity', 'setLayoutResource': 'stub_layout',
               'ArrayAdapter': 'item', 'inflateView': 'layout', 'super': 'item'},
    'integer': {'getInteger': 'value', 'scaleByIntegerPercent': 'percent', 'getWeightedSize': 'weight',
                'scaleByWeight': 'weight', 'scaleByResource': 'ratio', 'setTag': 'tag', 'getTag': 'tag'},
    'style': {'AlertDialogBuilder': 'dialog_theme', 'DialogBuilder': 'dialog_theme', 'setTextAppearance': 'text_appearance',
              'BadgeView': 'badge', 'super': 'dialog_theme', 'd': 'dialog_theme', 'ButtonStyle': 'button'},
    'anim': {'loadAnimation': 'anim', 'overridePendingTransition': 'transition', 'SemRemoteViewsViewAnimation': 'widget_anim'},
    'plurals': {'getQuantityString': 'count', 'getQuantityText': 'count'},
    'array': {'getStringArray': 'list', 'setItems': 'items'},
    'attr': {'resolveColor': 'color', 'resolveAttribute': 'value'},
}

def class_stem(rel):
    base = os.path.basename(rel).split('.')[0]
    ws = split_words(re.sub(r'\d+$', '', base))
    while len(ws) > 1 and ws[-1] in CLASS_SUFFIXES:
        ws.pop()
    if ws and ws[-1] == 'dialog' and len(ws) > 1:
        pass
    return '_'.join(ws) or 'app'

def clean_role(name):
    s = snake(name)
    s = re.sub(r'^m_', '', s)
    s = re.sub(r'^(s|k)_(?=[a-z])', '', s) if re.match(r'^(s|k)_[a-z]{3,}', s) else s
    s = re.sub(r'(_res_id|_resid|_res|_resource_id|_resource|_id|_string_id|_str_id)$', '', s)
    s = re.sub(r'\d+$', '', s).rstrip('_')
    return s

DECL = re.compile(r'(?:(?:static\s+)?final\s+int|const\s+val|val|var|int|Int)\s+(\w+)\s*(?::\s*Int\s*)?=\s*$')

def site_roles(ty, rel, start, end):
    """Candidate (score, role) pairs for a numeric reference."""
    code = load(rel)
    out = []
    pre = code[max(0, start - 200):start]
    m = DECL.search(pre)
    if m:
        r = clean_role(m.group(1))
        if r and not GENERIC.match(r): out.append((3, r))
    ca = call_at(code, start)
    # array initialisers: name of the array + index
    if ca and ca['name'] in ('intArrayOf', 'arrayOf', 'listOf', 'arrayListOf', 'mutableListOf'):
        pre2 = code[max(0, ca['open'] - 200):ca['open']]
        m2 = re.search(r'(\w+)\s*(?::\s*[\w<>]+\s*)?=\s*\w*$', pre2)
        if m2:
            r = clean_role(m2.group(1))
            if r and not GENERIC.match(r):
                out.append((2, '%s_%d' % (r, ca['idx'] + 1)))
    mj = re.search(r'(\w+)\s*(?:\[\])?\s*=\s*(?:new\s+int\s*\[\]\s*)?\{[^{}]*$', code[max(0, start - 600):start])
    if mj and not ca:
        seg = code[max(0, start - 600):start]
        brace = seg.rfind('{')
        k = seg[brace:].count(',')
        r = clean_role(mj.group(1))
        if r and not GENERIC.match(r): out.append((2, '%s_%d' % (r, k + 1)))
    # assignment target of the expression
    from sites import statement_prefix, assign_target, expr_start
    if ca:
        es = expr_start(code, ca['open'])
        p = statement_prefix(code, es)
    else:
        p = statement_prefix(code, start)
    tgt, _ = assign_target(p)
    if tgt:
        r = clean_role(tgt)
        if r and not GENERIC.match(r): out.append((2, r))
    # Kotlin named argument / parameter
    mn = re.search(r'(\w+)\s*=\s*$', code[max(0, start - 60):start])
    if mn and not m and not tgt:
        r = clean_role(mn.group(1))
        if r and not GENERIC.match(r): out.append((2, r))
    if ca:
        table = ROLE_BY_CALL.get(ty, {})
        role = table.get(ca['name'])
        if ty == 'string' and ca['name'] == 'setText' and ca['recv']:
            rr = clean_role(ca['recv'].split('.')[-1])
            if rr and not GENERIC.match(rr): role = rr + '_text' if not rr.endswith(('text', 'title', 'label')) else rr
        if ty == 'string' and not role:
            # getString(N) inside another call: take the outer call's role
            par = call_at(code, ca['open'])
            if par:
                role = table.get(par['name'])
                if par['name'] == 'setText' and par['recv']:
                    rr = clean_role(par['recv'].split('.')[-1])
                    if rr and not GENERIC.match(rr): role = rr
        if ty == 'id' and ca['name'] == 'findViewById':
            cast = None
        if role: out.append((1, role))
    return out

def name_numbers(refs, taken):
    """refs: list of (type, number, rel, start, end). taken: type -> set of names already used by R names.
    Returns {(type, number): name}."""
    pinned = {}
    # names given by R classes in the sources (com/samsung/android/stella/sdk/R.java)
    for root, ds, fs in os.walk(SRC):
        for f in fs:
            if f == 'R.java':
                s = open(os.path.join(root, f)).read()
                cur = None
                for line in s.splitlines():
                    mc = re.search(r'class\s+(\w+)\s*\{', line)
                    if mc: cur = mc.group(1)
                    mv = re.search(r'int\s+(\w+)\s*=\s*(\d+)\s*;', line)
                    if mv and cur: pinned[(cur, int(mv.group(2)))] = mv.group(1)
    by = collections.defaultdict(list)
    for ty, num, rel, s, e in refs:
        by[(ty, num)].append((rel, s, e))
    names = {}
    used = collections.defaultdict(set)   # names claimed by a number
    known = collections.defaultdict(set)  # names the code or the libraries define
    for t, ns in taken.items():
        known[t] |= set(ns)
    for t, ns in LIB.items():
        known[t] |= set(ns)
    for k, n in pinned.items():
        if k in by:
            names[k] = n; used[k[0]].add(n)
    order = sorted(by, key=lambda k: (k[0], k[1]))
    for key in order:
        if key in names: continue
        ty, num = key
        sites = by[key]
        cands = collections.Counter()
        ctxs = collections.Counter()
        for rel, s, e in sites:
            ctxs[class_stem(rel)] += 1
            for score, role in site_roles(ty, rel, s, e):
                cands[role] += score
        ctx = ctxs.most_common(1)[0][0]
        role = None
        if cands:
            best = max(cands.items(), key=lambda x: (x[1], len(x[0])))
            role = best[0]
        nm = compose(ty, ctx, role, len(set(r for r, s, e in sites)) > 2)
        base = nm
        i = 2
        # a number may take a name that the code also uses (same resource), when the name is specific
        while nm in used[ty] or (nm in known[ty] and (nm.count('_') < 1 or nm != base)):
            nm = '%s_%d' % (base, i); i += 1
        used[ty].add(nm)
        names[key] = nm
    return names

TYPEWORD = {'string': 'text', 'drawable': 'icon', 'color': 'color', 'dimen': 'size', 'id': 'view', 'layout': 'layout',
            'integer': 'value', 'style': 'style', 'anim': 'anim', 'plurals': 'count', 'array': 'list', 'attr': 'attr',
            'menu': 'menu', 'bool': 'enabled', 'mipmap': 'ic_launcher', 'interpolator': 'interpolator'}

def compose(ty, ctx, role, shared):
    if not role:
        return '%s_%s' % (ctx, TYPEWORD.get(ty, ty))
    if ty == 'mipmap':
        return role
    words = role.split('_')
    if shared and len(words) >= 1 and ty == 'string' and role in ('positive_button', 'negative_button', 'neutral_button',
                                                                 'toast', 'title', 'message'):
        return 'common_' + role
    if len(words) >= 2 and not role.startswith(('menu_item', 'positive', 'negative', 'neutral')) \
            and role not in ('notification_icon', 'navigation_icon', 'text_color', 'click_area', 'fragment_container',
                             'dialog_theme', 'text_appearance', 'button_background', 'widget_anim', 'chip_icon',
                             'margin_start', 'color_state', 'stub_layout', 'menu_icon', 'empty_text',
                             'notification_title', 'notification_text', 'accessibility_action'):
        return role
    if ctx.endswith('_' + words[0]) or ctx == role:
        return ctx if ctx.endswith(role) else '%s_%s' % (ctx, role)
    return '%s_%s' % (ctx, role)
