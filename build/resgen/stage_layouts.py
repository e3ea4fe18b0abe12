"""layout/ and menu/: each layout holds the views the code looks up in it, of the types it casts them to;
each menu holds the items whose ids the code handles."""
import os, re, glob, collections
from common import *
from common import keep
from ctx import load, call_at, line_text
from sites import site_info, statement_prefix, assign_target, expr_start
import views

LOOKUP = re.compile(r'^(findViewById|requireViewById|findView|findViewByIdSafe|getViewById|findById|findViewById2)$')
REMOTE = {'setImageViewResource': 'ImageView', 'setImageViewBitmap': 'ImageView', 'setImageViewUri': 'ImageView',
          'setImageViewIcon': 'ImageView', 'setTextViewText': 'TextView', 'setTextColor': 'TextView',
          'setTextViewTextSize': 'TextView', 'setTextViewCompoundDrawables': 'TextView', 'setChronometer': 'Chronometer',
          'setProgressBar': 'ProgressBar', 'setRemoteAdapter': 'ListView', 'setEmptyView': None,
          'setPendingIntentTemplate': 'ListView', 'setViewVisibility': None, 'setOnClickPendingIntent': None,
          'setOnClickFillInIntent': None, 'setInt': None, 'setFloat': None, 'setBoolean': None,
          'setContentDescription': None, 'setViewPadding': None, 'setViewLayoutWidthDimen': None,
          'setViewLayoutMarginDimen': None, 'setViewLayoutMargin': None, 'setViewLayoutWidth': None,
          'setViewLayoutHeight': None, 'setCharSequence': 'TextView', 'setString': None, 'setIcon': 'ImageView',
          'setColorStateList': None, 'setColor': None}
REMOTE_OK = {'FrameLayout', 'LinearLayout', 'RelativeLayout', 'GridLayout', 'Button', 'Chronometer', 'ImageButton',
             'ImageView', 'ProgressBar', 'TextView', 'ViewFlipper', 'ListView', 'GridView', 'StackView', 'ViewStub',
             'AdapterViewFlipper', 'CheckBox', 'RadioButton', 'RadioGroup', 'Switch', 'AnalogClock', 'TextClock'}
ACTIVITYISH = re.compile(r'^(|this|activity|requireActivity\(\)|getActivity\(\)|mActivity|act|host|window|getWindow\(\)|'
                         r'requireActivity|getActivity|window\.decorView|decorView)$')
CONTAINER = {'addFragmentIfNotAdded', 'addFragment', 'replace', 'findFragmentById', 'add', 'doAddOp', 'addTabFragment'}

VIEWGROUP_BASES = {'android.view.ViewGroup'}

def is_group(fqn):
    return 'android.view.ViewGroup' in views.chain(fqn) if fqn else False

class Layout:
    def __init__(self, name):
        self.name = name
        self.nodes = collections.OrderedDict()   # id -> {'types': Counter(tag->fqn), 'parent': id or None}
        self.root = None       # (tag, fqn)
        self.remote = False
        self.full = False
        self.array_adapter = False
        self.stub_of = None

    def add(self, vid, typ, parent=None):
        n = self.nodes.setdefault(vid, {'types': collections.Counter(), 'fqn': {}, 'parent': None})
        if typ:
            n['types'][typ[0]] += 1
            n['fqn'][typ[0]] = typ[1]
        if parent and parent != vid and n['parent'] is None:
            n['parent'] = parent

def pick_type(node):
    """Most specific type among the hints."""
    if not node['types']:
        return None
    best = None
    for tag, _ in node['types'].most_common():
        fq = node['fqn'][tag]
        if best is None:
            best = (tag, fq); continue
        if fq == best[1] and '.' in tag and '.' not in best[0]:
            best = (tag, fq)   # app subclass of the same served base
        elif fq != best[1] and best[1] in views.chain(fq):
            best = (tag, fq)
    return best

def lookups_in(db):
    """All view lookups: (rel, pos, id, receiver, type hint (tag, fqn) or None, implied remote type)."""
    out = []
    for t, n, rel, s, e in db['refs']:
        if t != 'id':
            continue
        code = load(rel)
        ca = call_at(code, s)
        if not ca:
            continue
        nm = ca['name']
        if LOOKUP.match(nm) or nm in REMOTE or nm in ('inflateStub', 'inflateViewStub') or nm in CONTAINER:
            recv = ca['recv']
            if ca['idx'] > 0 and (LOOKUP.match(nm) or nm in ('inflateStub', 'inflateViewStub')):
                recv = ca['args'][0]
            if nm in ('inflateStub', 'inflateViewStub'):
                kind = 'stub' if ca['idx'] == 1 else 'inflated' if ca['idx'] == 2 else 'other'
            elif nm in CONTAINER:
                if nm == 'add' and ca['idx'] != 0: continue
                kind = 'container'
            elif nm in REMOTE:
                kind = 'remote'
            else:
                kind = 'lookup'
            info = site_info(rel, s, e)
            hint = None
            app_cls = None
            for h in (info.get('cast'), info.get('generic') if info.get('generic') else None, info.get('decl')):
                if h and h not in ('View', 'val', 'var') and re.match(r'^[A-Z][\w.]*$|^[a-z][\w.]*\.[A-Z]\w*$', h):
                    lc = views.layout_class(h, rel)
                    if lc:
                        hint = lc
                        k, v = views.resolve(h, rel)
                        if k == 'app': app_cls = v[0]
                        break
            if not hint and info.get('target') and kind == 'lookup':
                ft = field_type(rel, info['target'])
                if ft:
                    hint = views.layout_class(ft, rel)
            if not hint and kind == 'lookup':
                hint = ('View', 'android.view.View') if not info.get('cast') else None
            if kind == 'remote':
                rt = REMOTE.get(nm)
                hint = ('TextView' if rt == 'TextView' else rt, 'android.widget.' + rt) if rt else None
            if kind == 'stub':
                hint = ('ViewStub', 'android.view.ViewStub')
            if kind == 'container':
                hint = ('FrameLayout', 'android.widget.FrameLayout')
            out.append({'rel': rel, 'pos': s, 'id': n, 'recv': norm_recv(recv), 'hint': hint, 'kind': kind,
                        'target': info.get('target'), 'call': nm, 'args': ca['args'], 'app_cls': app_cls})
    return out

def norm_recv(r):
    r = (r or '').strip()
    r = re.sub(r'^\((.*)\)$', r'\1', r)
    r = re.sub(r'\s+as\??\s+[\w.<>?]+$', '', r)
    r = re.sub(r'^\(\s*\(?[\w.<>]+\)\s*', '', r)
    r = r.rstrip('!?')
    r = re.sub(r'^this\.', '', r)
    segs = [x for x in re.split(r'[.!?]+', r) if x]
    if not segs:
        return ''
    last = segs[-1]
    if last in ('itemView', 'view', 'rootView', 'contentView') and len(segs) > 1:
        return segs[-2] + '.' + last if segs[-2] not in ('this',) else last
    return re.sub(r'\(\)$', '', last)

_fields = {}
def field_type(rel, name):
    code = load(rel)
    key = (rel, name)
    if key in _fields:
        return _fields[key]
    t = None
    m = re.search(r'\b(?:var|val)\s+' + re.escape(name) + r'\s*:\s*([\w.]+)', code) or \
        re.search(r'[(,]\s*' + re.escape(name) + r'\s*:\s*([\w.]+)', code) or \
        re.search(r'([A-Z][\w.]*)(?:<[^;=]*>)?\s+' + re.escape(name) + r'\s*[;=,)]', code)
    if m:
        t = m.group(1)
    _fields[key] = t
    return t

def run(db):
    layouts = {}
    def L(name):
        if name not in layouts:
            layouts[name] = Layout(name)
        return layouts[name]
    names = sorted(n for (t, n) in db['byname'] if t == 'layout' and n not in LIB.get('layout', ()))
    for n in names:
        L(n)
    # layout refs per file
    lrefs = collections.defaultdict(list)
    for t, n, rel, s, e in db['refs']:
        if t != 'layout' or n in LIB.get('layout', ()):
            continue
        info = site_info(rel, s, e)
        call = info.get('call')
        info['layout'] = n
        lrefs[rel].append(info)
        lay = L(n)
        if call in ('RemoteViews', 'getPackageName'):
            lay.remote = True
        if call in ('setContentView',):
            lay.full = True
        if call in ('ArrayAdapter', 'createFromResource', 'setDropDownViewResource') or (call == 'super' and 'Adapter' in rel):
            lay.array_adapter = True
        if call == 'inflate' and info.get('cast'):
            lc = views.layout_class(info['cast'], rel)
            if lc:
                lay.root = lc
    looks = lookups_in(db)
    # ids found by lookups in each file, by the variable they are assigned to
    target_id = collections.defaultdict(dict)
    for lk in looks:
        if lk['target']:
            target_id[lk['rel']][lk['target']] = lk['id']
    global_target = collections.defaultdict(set)
    for lk in looks:
        if lk['target'] and lk['kind'] == 'lookup' and lk['target'] not in ('view', 'rootView', 'root', 'v', 'it', 'container', 'layout', 'content', 'parent'):
            global_target[lk['target']].add(lk['id'])
    stubs = {}
    unattributed = []
    class_ctor_cache = {}
    for lk in looks:
        rel = lk['rel']
        refs = lrefs.get(rel, [])
        recv = lk['recv']
        rlast = recv.split('.')[-1]
        lay = None
        parent = None
        # a view looked up earlier in the same file (container.findViewById(child))
        if rlast in target_id[rel] and target_id[rel][rlast] != lk['id'] and lk['kind'] == 'lookup':
            parent = target_id[rel][rlast]
        elif lk['kind'] == 'lookup' and len(global_target.get(rlast, ())) == 1 and lk['id'] not in global_target[rlast]:
            parent = next(iter(global_target[rlast]))
        # the layout assigned to the receiver
        cands = [r for r in refs if r.get('target') == rlast]
        if cands:
            before = [r for r in cands if r['pos'] < lk['pos']]
            lay = (before[-1] if before else cands[0])['layout']
        elif ACTIVITYISH.match(recv) and any(r.get('call') == 'setContentView' for r in refs):
            lay = [r for r in refs if r.get('call') == 'setContentView'][0]['layout']
        elif len(set(r['layout'] for r in refs)) == 1:
            lay = refs[0]['layout']
        elif refs:
            before = [r for r in refs if r['pos'] < lk['pos']]
            lay = (before[-1] if before else refs[0])['layout']
        else:
            lay = layout_by_constructor(rel, lrefs, class_ctor_cache)
        lk['layout'] = lay
        lk['parent'] = parent
    # parents inherit: a child's layout is its parent's layout
    first_layout = {}
    any_layout = {}
    for lk in looks:
        if lk['layout'] and lk['parent'] is None:
            first_layout.setdefault((lk['rel'], lk['id']), lk['layout'])
            any_layout.setdefault(lk['id'], lk['layout'])
    # views of an app class: lookups that class makes in itself go inside them
    owners = {}
    for lk in looks:
        if lk.get('app_cls') and lk['layout']:
            owners.setdefault(lk['app_cls'], (lk['layout'], lk['id']))
    file_classes = collections.defaultdict(list)
    for sn, lst in views.app_index().items():
        for fqn, r in lst:
            file_classes[r].append(fqn)
    class_layout = {}
    for r, refs in lrefs.items():
        ls = set(x['layout'] for x in refs)
        if len(ls) == 1:
            for fqn in file_classes.get(r, []):
                class_layout[fqn] = (next(iter(ls)), None)
    for lk in looks:
        if lk['layout'] is None and lk['parent'] is None and lk['kind'] == 'lookup' and lk['recv']:
            ft = field_type(lk['rel'], lk['recv'].split('.')[-1])
            if ft:
                k, v = views.resolve(ft, lk['rel'])
                if k == 'app':
                    o = owners.get(v[0]) or class_layout.get(v[0])
                    if o and o[1] != lk['id']:
                        lk['layout'], lk['parent'] = o
    for lk in looks:
        if lk['layout'] is None and lk['parent'] is None and lk['kind'] == 'lookup':
            for fqn in file_classes.get(lk['rel'], []):
                if fqn in owners and owners[fqn][1] != lk['id']:
                    lk['layout'], lk['parent'] = owners[fqn]
                    break
    for lk in looks:
        if lk['parent']:
            pl = first_layout.get((lk['rel'], lk['parent'])) or any_layout.get(lk['parent'])
            if pl:
                lk['layout'] = pl
    # last resort: the layout most lookups of the same file went to
    per_file = collections.defaultdict(collections.Counter)
    for lk in looks:
        if lk['layout']:
            per_file[lk['rel']][lk['layout']] += 1
    for lk in looks:
        if not lk['layout'] and per_file.get(lk['rel']):
            lk['layout'] = per_file[lk['rel']].most_common(1)[0][0]
            if lk['parent'] and lk['parent'] == lk['id']:
                lk['parent'] = None
    unattributed = [lk for lk in looks if not lk['layout']]
    for lk in looks:
        if not lk['layout']:
            continue
        lay = L(lk['layout'])
        if lk['kind'] == 'remote':
            lay.remote = True
        if lk['parent']:
            lay.add(lk['parent'], None)
        lay.add(lk['id'], lk['hint'], lk['parent'])
    # ViewStubs: layout named in inflateStub/inflateViewStub(root, stubId, inflatedId, layoutId) calls
    stub_layout = {}
    stub_inflated = {}
    for lk in looks:
        if lk['call'] in ('inflateStub', 'inflateViewStub') and lk['kind'] == 'stub':
            args = lk['args']
            if len(args) >= 4:
                m = re.search(r'R\.layout\.(\w+)', args[3])
                if m: stub_layout.setdefault(lk['id'], m.group(1))
            if len(args) >= 3:
                m = re.search(r'R\.id\.(\w+)', args[2])
                if m: stub_inflated.setdefault(lk['id'], m.group(1))
    write_all(layouts, stub_layout, stub_inflated, looks, db)
    print(len(layouts), 'layouts;', len(looks), 'lookups;', len(unattributed), 'unattributed')
    with open('target/resgen/unattributed.txt', 'w') as f:
        for lk in unattributed:
            f.write('%s %s %s %s\n' % (lk['rel'], lk['id'], lk['recv'], lk['kind']))
    import stage_menus
    stage_menus.run(db)

def layout_by_constructor(rel, lrefs, cache):
    """For a class that inflates nothing (a ViewHolder, a view finder): the layout inflated where it is made."""
    cls = os.path.basename(rel).split('.')[0]
    if cls in cache:
        return cache[cls]
    res = None
    pat = re.compile(r'(?<![\w.])(?:new\s+)?' + re.escape(cls) + r'\s*\(')
    for r2, refs in lrefs.items():
        if r2 == rel:
            continue
        code = load(r2)
        for m in pat.finditer(code):
            before = [r for r in refs if r['pos'] < m.start()]
            if before:
                res = before[-1]['layout']
            elif refs:
                res = refs[0]['layout']
            break
        if res:
            break
    cache[cls] = res
    return res

def write_all(layouts, stub_layout, stub_inflated, looks, db):
    for f in glob.glob(RES + '/layout/*.xml'):
        if not keep(f): os.remove(f)
    # layouts for stubs that the code inflates without naming one
    stub_ids = set()
    for lay in list(layouts.values()):
        for vid, node in lay.nodes.items():
            t = pick_type(node)
            if t and t[0] == 'ViewStub':
                stub_ids.add(vid)
    for sid in stub_ids:
        if sid not in stub_layout:
            nm = re.sub(r'_?stub$', '', sid) + '_stub_layout'
            if nm not in layouts:
                layouts[nm] = Layout(nm)
            stub_layout[sid] = nm
    for name, lay in sorted(layouts.items()):
        write(RES + '/layout/%s.xml' % name, render(lay, stub_layout, stub_inflated))

NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'

def render(lay, stub_layout, stub_inflated):
    children = collections.defaultdict(list)
    for vid, node in lay.nodes.items():
        # break parent cycles
        seen = {vid}
        q = node['parent']
        while q and q in lay.nodes:
            if q in seen:
                node['parent'] = None; break
            seen.add(q); q = lay.nodes[q]['parent']
    for vid, node in lay.nodes.items():
        p = node['parent']
        if p and p in lay.nodes:
            # a parent that cannot hold children: the child goes beside it
            pt = pick_type(lay.nodes[p])
            if pt and not is_group(pt[1]) and pt[0] != 'View':
                p = lay.nodes[p]['parent']
        children[p if p in lay.nodes else None].append(vid)
    if lay.array_adapter and not lay.nodes:
        return ('<?xml version="1.0" encoding="utf-8"?>\n<TextView %s\n    android:id="@android:id/text1"\n'
                '    android:layout_width="match_parent"\n    android:layout_height="wrap_content"\n'
                '    android:minHeight="48dp"\n    android:gravity="center_vertical"\n    android:paddingStart="16dp"\n'
                '    android:paddingEnd="16dp"/>\n') % NS
    root = lay.root or ('LinearLayout', 'android.widget.LinearLayout')
    if lay.remote and root[0] not in REMOTE_OK:
        root = ('LinearLayout', 'android.widget.LinearLayout')
    if not is_group(root[1]) and lay.nodes:
        root = ('LinearLayout', 'android.widget.LinearLayout')
    h = 'match_parent' if lay.full else 'wrap_content'
    out = ['<?xml version="1.0" encoding="utf-8"?>\n']
    attrs = ' %s\n    android:layout_width="match_parent"\n    android:layout_height="%s"' % (NS, h)
    if root[0] == 'LinearLayout':
        attrs += '\n    android:orientation="vertical"'
    if not children[None] and not any(children.values()):
        out.append('<%s%s/>\n' % (root[0], attrs))
        return ''.join(out)
    out.append('<%s%s>\n' % (root[0], attrs))
    def emit(vid, depth):
        node = lay.nodes[vid]
        t = pick_type(node) or ('View', 'android.view.View')
        tag = t[0]
        kids = children.get(vid, [])
        if kids and not is_group(t[1]):
            tag, t = 'LinearLayout', ('LinearLayout', 'android.widget.LinearLayout')
        if lay.remote and tag not in REMOTE_OK:
            tag = 'LinearLayout' if kids or is_group(t[1]) else 'FrameLayout'
        ind = '    ' * depth
        big = re.search(r'RecyclerView|ListView|GridView|ViewPager|WebView|ScrollView|Fragment|FrameLayout$', tag) and not kids
        a = '%s<%s\n%s    android:id="@+id/%s"\n%s    android:layout_width="match_parent"\n%s    android:layout_height="%s"' % (
            ind, tag, ind, vid, ind, ind, 'wrap_content')
        if tag == 'ViewStub':
            if vid in stub_layout:
                a += '\n%s    android:layout="@layout/%s"' % (ind, stub_layout[vid])
            if vid in stub_inflated:
                a += '\n%s    android:inflatedId="@+id/%s"' % (ind, stub_inflated[vid])
        if tag == 'LinearLayout':
            a += '\n%s    android:orientation="vertical"' % ind
        if tag in ('View',):
            a += '\n%s    android:minHeight="1dp"' % ind
        if kids:
            out.append(a + '>\n')
            for k in kids:
                emit(k, depth + 1)
            out.append('%s</%s>\n' % (ind, tag))
        else:
            out.append(a + '/>\n')
    for vid in children[None]:
        emit(vid, 1)
    out.append('</%s>\n' % root[0])
    return ''.join(out)
