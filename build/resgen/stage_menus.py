"""menu/: each menu holds the items whose ids the code that inflates it handles."""
import os, re, glob, collections
from common import *
from common import keep
from ctx import load, call_at, line_text

MENU_CALLS = {'findItem', 'isMenuItemEnabled', 'isActionEnabled', 'removeItem', 'isMenuVisible', 'isMenuEnabled',
              'isMenuAvailable', 'handleMenuItem', 'performMenuAction', 'isMenuItemVisible', 'findMenuView',
              'findActionItemView', 'findMenuItemView', 'onToolbarItemClicked', 'findBottomNavView', 'setToolbarAction'}

def menu_ids_in(rel, db):
    code = load(rel)
    ids = []
    for t, n, r, s, e in db['refs']:
        if r != rel or t != 'id':
            continue
        ca = call_at(code, s)
        line = line_text(code, s)
        ok = False
        if ca and ca['name'] in MENU_CALLS:
            ok = True
        elif re.search(r'itemId|getItemId|item\.id\b|menuItem', line):
            ok = True
        elif re.match(r'\s*(case\s+)?[\w.]*\b' + re.escape(n) + r'\b\s*(->|:|,)', line) or \
                re.match(r'\s*(case\s+)?(R\.id\.)?' + re.escape(n) + r'\s*(->|:|,)', line):
            ok = re.search(r'MenuItem|onOptionsItemSelected|onMenuItemClick|onActionItemClicked|onNavigationItemSelected', code) is not None
        elif n.startswith(('menu_', 'action_', 'option_')):
            ok = True
        if ok and n not in ids and n not in LIB.get('id', ()):
            ids.append(n)
    return ids

def run(db):
    for f in glob.glob(RES + '/menu/*.xml'):
        if not keep(f): os.remove(f)
    menus = sorted(n for (t, n) in db['byname'] if t == 'menu')
    report = []
    for m in menus:
        files = sorted(set(r for r, s, e in db['byname'][('menu', m)]))
        # classes made or used next to the menu reference handle its items too
        import views
        from stage_layouts import field_type
        extra = []
        for rel, s, e in db['byname'][('menu', m)]:
            code = load(rel)
            a = code.rfind('\n', 0, max(0, s - 1))
            for _ in range(8):
                a = code.rfind('\n', 0, max(0, a - 1))
            b = s
            for _ in range(8):
                b = code.find('\n', b + 1)
                if b < 0: b = len(code); break
            win = code[max(0, a):b]
            names = set(re.findall(r'\b([A-Z]\w+)\s*\(', win))
            for v in set(re.findall(r'\b([a-z]\w*)\b', win)):
                ft = field_type(rel, v)
                if ft: names.add(ft)
            for nm in names:
                k, v = views.resolve(nm, rel)
                if k == 'app' and v[1] not in files and v[1] not in extra:
                    extra.append(v[1])
        files = files + extra
        ids = []
        for rel in files:
            for i in menu_ids_in(rel, db):
                if i not in ids:
                    ids.append(i)
        body = ''
        for i in ids:
            ws = split_words(i)
            while len(ws) > 1 and ws[0] in ('menu', 'action', 'option', 'options', 'item', 'bottom', 'nav'):
                ws.pop(0)
            title = words_text([w for w in ws if not w.isdigit()] or ws)
            body += '    <item\n        android:id="@+id/%s"\n        android:title="%s"/>\n' % (i, xml_attr(title))
        write(RES + '/menu/%s.xml' % m, '<?xml version="1.0" encoding="utf-8"?>\n'
              '<menu xmlns:android="http://schemas.android.com/apk/res/android">\n%s</menu>\n' % body)
        report.append('%s: %s' % (m, ' '.join(ids)))
    open('target/resgen/menus.txt', 'w').write('\n'.join(report) + '\n')
    print(len(menus), 'menus')
