#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AARs that Maven copied to target/aar/,
puts their classes on the class paths, makes their resources readable by Debian's aapt v1,
and runs aapt to make R and target/app.ap_ for Robolectric."""
import glob, os, re, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_EXTRA_PACKAGES = ['com.quatelin.livemodule', 'com.quatelin.baselibs']


def unpack(aar, classes_dir):
	name = os.path.basename(aar)[:-4]
	out = os.path.join(TARGET, 'aars', name)
	if not os.path.isdir(out):
		with zipfile.ZipFile(aar) as z:
			z.extractall(out)
		jars = [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar'))
		for jar in jars:
			if os.path.exists(jar):
				with zipfile.ZipFile(jar) as z:
					for entry in z.namelist():
						if entry.endswith('.class') or not entry.endswith('/') and not entry.startswith('META-INF/'):
							z.extract(entry, classes_dir)
		fix_resources(os.path.join(out, 'res'))
	return out


def fix_resources(res):
	"""The five edits that let aapt v1 read current AAR resources."""
	macros = {}
	for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
		text = open(path, encoding='utf-8').read()
		for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
			macros[m.group(1)] = m.group(2).strip()
	for path in glob.glob(os.path.join(res, '*', '*.xml')):
		text = open(path, encoding='utf-8').read()
		new = text
		if os.path.basename(os.path.dirname(path)).startswith('values'):
			new = re.sub(r'<id name=', '<item type="id" name=', new)
			new = re.sub(r'(<attr[^>]*?) format="[^"]*"([^>]*name="android:)', r'\1\2', new)
			new = re.sub(r'(<attr[^>]*name="android:[^"]*"[^>]*?) format="[^"]*"', r'\1', new)
			new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', new)
			new = re.sub(r'(<macro name="[^"]+">[^<]*</macro>)', r'<!-- \1 -->', new)
		else:
			new = new.replace('"@id/', '"@+id/')
		new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
		if new != text:
			open(path, 'w', encoding='utf-8').write(new)


def package_of(manifest):
	m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
	return m.group(1) if m else None


def run(*cmd):
	r = subprocess.run(cmd, capture_output=True, text=True)
	if r.returncode != 0:
		sys.stderr.write(r.stdout + r.stderr)
		sys.exit(r.returncode)


def main():
	classes = os.path.join(TARGET, 'classes')
	test_classes = os.path.join(TARGET, 'test-classes')
	os.makedirs(classes, exist_ok=True)
	os.makedirs(test_classes, exist_ok=True)
	res_dirs, packages = [], []
	for aar in sorted(glob.glob(os.path.join(TARGET, 'aar', 'main', '*.aar'))):
		out = unpack(aar, classes)
		res = os.path.join(out, 'res')
		if os.path.isdir(res) and os.listdir(res):
			res_dirs.append(res)
			pkg = package_of(os.path.join(out, 'AndroidManifest.xml'))
			if pkg and pkg not in packages:
				packages.append(pkg)
	for aar in sorted(glob.glob(os.path.join(TARGET, 'aar', 'test', '*.aar'))):
		unpack(aar, test_classes)

	extra = os.path.join(TARGET, 'android-extra.apk')
	run('aapt', 'package', '-f', '-x', '-M', os.path.join(BASE, 'build', 'android-extra', 'AndroidManifest.xml'),
		'-S', os.path.join(BASE, 'build', 'android-extra', 'res'), '-F', extra)

	r_dir = os.path.join(TARGET, 'generated-sources', 'r')
	os.makedirs(r_dir, exist_ok=True)
	cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
		'-M', os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'),
		'-I', FRAMEWORK, '-I', extra, '-S', os.path.join(BASE, 'src', 'main', 'res'),
		'-A', os.path.join(BASE, 'src', 'main', 'assets')]
	for res in res_dirs:
		cmd += ['-S', res]
	cmd += ['--extra-packages', ':'.join(APP_EXTRA_PACKAGES + packages), '-J', r_dir,
		'-F', os.path.join(TARGET, 'app.ap_')]
	run(*cmd)


if __name__ == '__main__':
	main()
