"""View types: resolving the names the code casts to, into a class a layout can hold."""
import os, re, glob, subprocess, json, functools
from ctx import SRC

CP = ['/root/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar'] + \
    sorted(glob.glob('target/aar/*/classes.jar')) + sorted(glob.glob('target/aar/*.jar'))
CACHE = 'target/resgen/supers.json'
_supers = json.load(open(CACHE)) if os.path.exists(CACHE) else {}

def served_supers(fqns):
    """Superclass chain of served classes (javap), cached. Returns {fqn: [super, super2, ...]} or None if absent."""
    need = [f for f in fqns if f not in _supers]
    while need:
        batch = need[:200]; need = need[200:]
        out = subprocess.run(['javap', '-cp', ':'.join(CP)] + batch, capture_output=True, text=True)
        found = {}
        for m in re.finditer(r'^(?:public |protected |private |abstract |final |static |sealed |non-sealed )*(class|interface) ([\w.$]+)(?:<[^{]*?>)?(?: extends ([\w.$]+))?', out.stdout, re.M):
            found[m.group(2)] = (m.group(1), m.group(3))
        for f in batch:
            if f in found:
                _supers[f] = {'kind': found[f][0], 'super': found[f][1]}
            else:
                _supers[f] = None
        # chase superclasses
        for f in batch:
            v = _supers.get(f)
            if v and v['super'] and v['super'] not in _supers and v['super'] not in need:
                need.append(v['super'])
    json.dump(_supers, open(CACHE, 'w'))

def chain(fqn):
    served_supers([fqn])
    out = [fqn]
    cur = fqn
    while True:
        v = _supers.get(cur)
        if not v or not v['super']:
            break
        cur = v['super']
        served_supers([cur])
        out.append(cur)
    return out

def is_served(fqn):
    served_supers([fqn])
    return _supers.get(fqn) is not None

def is_view(fqn):
    return 'android.view.View' in chain(fqn)

ABSTRACT_MAP = {'android.view.ViewGroup': 'FrameLayout', 'android.widget.AbsListView': 'ListView',
                'android.widget.AdapterView': 'ListView', 'android.widget.CompoundButton': 'CheckBox',
                'android.widget.AbsSeekBar': 'SeekBar', 'android.widget.AbsSpinner': 'Spinner',
                'android.view.ViewParent': 'FrameLayout', 'android.widget.Checkable': 'CheckBox',
                'android.view.TextureView': 'TextureView', 'android.widget.AbsoluteLayout': 'FrameLayout',
                'androidx.appcompat.widget.AppCompatTextView': 'TextView', 'androidx.appcompat.widget.AppCompatImageView': 'ImageView',
                'androidx.appcompat.widget.AppCompatButton': 'Button', 'androidx.appcompat.widget.AppCompatEditText': 'EditText',
                'androidx.appcompat.widget.AppCompatCheckBox': 'CheckBox', 'androidx.appcompat.widget.AppCompatImageButton': 'ImageButton',
                'androidx.appcompat.widget.AppCompatRadioButton': 'RadioButton', 'androidx.appcompat.widget.AppCompatSpinner': 'Spinner',
                'androidx.appcompat.widget.AppCompatSeekBar': 'SeekBar', 'androidx.appcompat.widget.SwitchCompat': 'androidx.appcompat.widget.SwitchCompat'}

def xml_tag(fqn):
    """Tag a layout can use for a served class."""
    if fqn in ABSTRACT_MAP:
        return ABSTRACT_MAP[fqn]
    for p in ('android.widget.', 'android.view.', 'android.webkit.'):
        if fqn.startswith(p) and fqn.count('.') == 2:
            return fqn[len(p):]
    return fqn

# ---------- app classes ----------
_index = None
def app_index():
    """simple name -> [(fqn, rel)] for classes declared in src/main/java (top-level and nested by file)."""
    global _index
    if _index is not None:
        return _index
    _index = {}
    for root, ds, fs in os.walk(SRC):
        for f in fs:
            if not f.endswith(('.java', '.kt')): continue
            rel = os.path.relpath(os.path.join(root, f), SRC)
            s = open(os.path.join(root, f), errors='replace').read()
            pk = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
            pk = pk.group(1) if pk else ''
            for m in re.finditer(r'^\s*(?:(?:public|private|internal|protected|open|abstract|final|static|sealed|data|inner)\s+)*class\s+(\w+)', s, re.M):
                _index.setdefault(m.group(1), []).append((pk + '.' + m.group(1) if pk else m.group(1), rel))
    return _index

_build = None
def in_build(rel):
    global _build
    if _build is None:
        _build = [l.strip() for l in open('build-files.txt') if l.strip() and not l.startswith('#')]
    for b in _build:
        if rel == b or rel.startswith(b.rstrip('/') + '/'):
            return True
    return False

def app_super(rel, cls):
    """(super simple name or fqn, file text) of class cls in rel."""
    s = open(os.path.join(SRC, rel), errors='replace').read()
    m = re.search(r'class\s+' + cls + r'\b[^{]*?\bextends\s+([\w.]+)', s) or \
        re.search(r'class\s+' + cls + r'\b(?:\s*<[^>]*>)?(?:\s*(?:@\w+\s*)?(?:(?:public|private|internal|protected)\s+)?(?:constructor\s*)?\([^{]*?\))?\s*:\s*([\w.]+)', s, re.S)
    return (m.group(1) if m else None), s

def imports_of(text):
    imp = {}
    wild = []
    for m in re.finditer(r'^\s*import\s+([\w.]+)(?:\s+as\s+(\w+))?\s*;?', text, re.M):
        full = m.group(1)
        if full.endswith('.*'):
            wild.append(full[:-2])
        else:
            imp[m.group(2) or full.split('.')[-1]] = full
    for m in re.finditer(r'^\s*import\s+([\w.]+)\.\*', text, re.M):
        wild.append(m.group(1))
    pk = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
    return imp, wild, (pk.group(1) if pk else '')

@functools.lru_cache(maxsize=None)
def resolve(simple, rel):
    """A name as written in file rel -> (kind, fqn): kind 'served', 'app', or None."""
    simple = simple.strip().rstrip('?!').split('<')[0]
    if not simple or not simple[0].isupper() and '.' not in simple:
        return None, None
    text = open(os.path.join(SRC, rel), errors='replace').read()
    imp, wild, pk = imports_of(text)
    head = simple.split('.')[0]
    cands = []
    if '.' in simple and simple[0].islower():
        cands.append(simple)
    elif head in imp:
        cands.append(imp[head] + simple[len(head):])
    else:
        for w in wild:
            cands.append(w + '.' + simple)
        cands.append((pk + '.' if pk else '') + simple)
        cands += ['android.widget.' + simple, 'android.view.' + simple, 'android.webkit.' + simple]
    idx = app_index()
    for c in cands:
        c2 = c.replace('.', '$') if False else c
        # app class?
        sn = c.split('.')[-1]
        for fqn, r in idx.get(sn, []):
            if fqn == c:
                return 'app', (fqn, r)
        if is_served(c):
            return 'served', c
        # nested served class a.b.Outer.Inner -> a.b.Outer$Inner
        parts = c.split('.')
        for i in range(len(parts) - 1, 0, -1):
            if parts[i - 1][:1].isupper():
                nested = '.'.join(parts[:i]) + '$' + '$'.join(parts[i:])
                if is_served(nested):
                    return 'served', nested
    # app class with that simple name in the same package, or uniquely named in the tree
    ls = idx.get(simple.split('.')[-1], [])
    same = [x for x in ls if x[0].rsplit('.', 1)[0] == pk]
    if same:
        return 'app', same[0]
    if len(ls) == 1:
        return 'app', ls[0]
    return None, None

def has_view_ctor(text, cls):
    return bool(re.search(r'AttributeSet', text))

@functools.lru_cache(maxsize=None)
def layout_class(simple, rel):
    """The class a layout can hold for a type the code names in file rel: (tag, fqn_for_hierarchy) or None
    when the name is no view."""
    kind, v = resolve(simple, rel)
    if kind == 'served':
        if not is_view(v):
            return None
        return xml_tag(v).replace('$', '.'), v
    if kind == 'app':
        fqn, r = v
        seen = set()
        cur_fqn, cur_rel = fqn, r
        first = True
        while cur_rel and (cur_fqn not in seen):
            seen.add(cur_fqn)
            cls = cur_fqn.split('.')[-1]
            sup, text = app_super(cur_rel, cls)
            if first and in_build(cur_rel) and has_view_ctor(text, cls):
                # usable as is when its superclass chain reaches a served view
                base = layout_class_base(sup, cur_rel, seen) if sup else None
                if base:
                    return cur_fqn, base[1]
            first = False
            if not sup:
                return None
            k2, v2 = resolve(sup, cur_rel)
            if k2 == 'served':
                if not is_view(v2):
                    return None
                return xml_tag(v2).replace('$', '.'), v2
            if k2 == 'app':
                cur_fqn, cur_rel = v2
                if in_build(cur_rel):
                    t = open(os.path.join(SRC, cur_rel), errors='replace').read()
                    base = layout_class_base(app_super(cur_rel, cur_fqn.split('.')[-1])[0], cur_rel, set())
                    if base and has_view_ctor(t, cur_fqn):
                        return cur_fqn, base[1]
                continue
            return None
    return None

def layout_class_base(sup, rel, seen):
    if not sup:
        return None
    k, v = resolve(sup, rel)
    if k == 'served':
        return (xml_tag(v), v) if is_view(v) else None
    if k == 'app':
        fqn, r = v
        if fqn in seen:
            return None
        seen.add(fqn)
        s2, _ = app_super(r, fqn.split('.')[-1])
        return layout_class_base(s2, r, seen)
    return None

def more_specific(a, b):
    """Of two served/app fqns, the subclass (or a when unrelated)."""
    if a == b:
        return a
    if b in chain(a):
        return a
    if a in chain(b):
        return b
    return a
